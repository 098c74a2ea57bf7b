/*
 * Describes one list row. A row is either a series header holding an Item, or an episode row
 * holding up to two cell infos and the 1-based index of its first episode. isHeader tells the two
 * apart by whether headerData is non-null. Header rows leave both columns null and firstIndex at
 * 0.
 */
package com.pelvevan.masha.ui.managers;

import com.pelvevan.masha.api.response.entity.Item;

public class EpisodeRowItemInfo {

    private Item headerData;

    private EpisodeCellItemInfo firstColumnData;
    private EpisodeCellItemInfo secondColumnData;
    private int firstIndex;

    public EpisodeRowItemInfo() {
    }

    public EpisodeRowItemInfo(Item headerItem) {
        this.headerData = headerItem;
    }

    public EpisodeRowItemInfo(int firstIndex, EpisodeCellItemInfo firstItem, EpisodeCellItemInfo secondItem) {
        this.firstIndex = firstIndex;
        this.firstColumnData = firstItem;
        this.secondColumnData = secondItem;
    }

    public Item getHeaderData() {
        return headerData;
    }

    public EpisodeCellItemInfo getFirstColumnData() {
        return firstColumnData;
    }

    public EpisodeCellItemInfo getSecondColumnData() {
        return secondColumnData;
    }


    public int getFirstIndex() {
        return firstIndex;
    }

    public boolean isHeader() { return headerData != null; }
    /**
     * False for the last row of a series with an odd episode count, whose second column is null.
     */
    public boolean isFullData() { return firstColumnData != null && secondColumnData != null; }
}
