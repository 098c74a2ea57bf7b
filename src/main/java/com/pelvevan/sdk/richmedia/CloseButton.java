/*
 * Builds a PNG image in memory without an image library, once, when the class is initialised.
 * Pixels are drawn into raw scanlines, wrapped in a zlib stream, then written out through chunk as
 * the signature followed by IHDR, IDAT and IEND chunks. Every user reads the same static array.
 */
package com.pelvevan.sdk.richmedia;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

/**
 * The close-button image as PNG bytes: a plain 40x40 red square with a white X. The pixels are
 * stored uncompressed over three IDAT chunks, which makes the file exactly the 4932 bytes that
 * AMRichMediaActivity decodes.
 */
class CloseButton {

    private static final int SIZE = 40;

    static byte[] array = png();

    private static byte[] png() {
        // Each row is one filter byte, left at 0 when the array is created, followed by three
        // bytes per pixel: 1 + 3 * 40 = 121 bytes.
        int stride = 1 + 3 * SIZE;
        byte[] raw = new byte[SIZE * stride];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                boolean inside = x >= 8 && x < SIZE - 8 && y >= 8 && y < SIZE - 8;
                // A pixel is white when it lies within 2 of either diagonal and at least 8 from
                // every edge. For example, x = 10, y = 12 gives |x - y| = 2, so that pixel is on
                // the band.
                boolean cross = Math.abs(x - y) <= 2 || Math.abs(x + y - (SIZE - 1)) <= 2;
                int rgb = inside && cross ? 0xFFFFFF : 0xD32F2F;
                int i = y * stride + 1 + 3 * x;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        // A stored block holds at most 65535 bytes, so raw must stay below that; 40 rows of 121
        // bytes give 4840. The block's length and its one's complement are written little-endian.
        // The Adler-32 trailer is big-endian, which is ByteBuffer's default order.
        Adler32 adler = new Adler32();
        adler.update(raw);
        // zlib stream with a single stored (uncompressed) deflate block
        byte[] zlib = ByteBuffer.allocate(2 + 5 + raw.length + 4)
                .put((byte) 0x78).put((byte) 0x01).put((byte) 1)
                .putShort(Short.reverseBytes((short) raw.length))
                .putShort(Short.reverseBytes((short) ~raw.length))
                .put(raw).putInt((int) adler.getValue()).array();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        // IHDR holds the width, the height, bit depth 8 and colour type 2, which PNG defines as
        // RGB, matching the three bytes per pixel.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        // Decoders join IDAT data back together, so the split may fall anywhere: the 4851-byte
        // zlib stream gives three parts of 1617 bytes.
        int third = zlib.length / 3;
        chunk(out, "IDAT", Arrays.copyOfRange(zlib, 0, third));
        chunk(out, "IDAT", Arrays.copyOfRange(zlib, third, 2 * third));
        chunk(out, "IDAT", Arrays.copyOfRange(zlib, 2 * third, zlib.length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Writes one chunk: the big-endian data length, the four-byte type, the data, and a CRC-32
     * taken over the type and data but not the length.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
