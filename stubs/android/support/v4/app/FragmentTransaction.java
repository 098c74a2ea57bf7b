// Stand-in for the Android support library (support-v4): a transaction over support fragments,
// applied through a framework android.app.FragmentTransaction on their carriers.
package android.support.v4.app;

/** A set of fragment changes, applied together by commit. */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment.carrier(), tag);
        return this;
    }

    /** Adds a fragment without a view (Glide keeps its request lifecycle in one). */
    public FragmentTransaction add(Fragment fragment, String tag) {
        transaction.add(fragment.carrier(), tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment.carrier(), tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        transaction.remove(fragment.carrier());
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Schedules the changes; returns the back stack id, or a negative number. */
    public int commit() {
        return transaction.commit();
    }

    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
