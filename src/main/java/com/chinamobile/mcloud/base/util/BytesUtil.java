package com.chinamobile.mcloud.base.util;

import java.nio.charset.Charset;

final class BytesUtil {
	public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

	/**
	 * Vérifie la validité des valeurs. Exception si ce n'est pas le cas
	 * 
	 * @param size
	 *            Taille du tableau
	 * @param offset
	 *            Index de départ, doit être inférieur ou égal à size et positif
	 * @param byteCount
	 *            Nombre à copier, doit être positif et si additionné à offset ne pas dépasser size
	 */
	public static void checkOffsetAndCount(long size, long offset, long byteCount) {
		// OR-ing the two values is negative if either one is negative. Comparing size - offset
		// instead of offset + byteCount cannot overflow. Example: size=10, offset=4, byteCount=7
		// gives 6 < 7, so it throws.
		if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
			throw new ArrayIndexOutOfBoundsException(
					String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
		}
	}

	/**
	 * Throws t as it is, checked or not, without wrapping it. T is inferred as RuntimeException,
	 * so callers need no throws clause.
	 */
	public static void rethrowUnchecked(Throwable t) {
		BytesUtil.<RuntimeException> sneakyThrow(t);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * Indique si les 2 plages sont identiques
	 * 
	 * @param a
	 *            Premier tableau
	 * @param aOffset
	 *            Offset du premier tableau
	 * @param b
	 *            Second tableau
	 * @param bOffset
	 *            Offset du second tableau
	 * @param byteCount
	 *            Nombre de bytes à comparer
	 * @return Les plages sont identiques ou non
	 */
	public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
		// No bounds check here. Both ranges must lie inside their arrays or array indexing throws.
		for (int i = 0; i < byteCount; ++i) {
			if (a[i + aOffset] != b[i + bOffset]) {
				return false;
			}
		}
		return true;
	}


	public static int reverseBytesInt(int i) {
		// Example: 0x11223344 becomes 0x44332211. The unsigned shift keeps the top byte from
		// sign-extending.
		return ((i & 0xff) << 24) | ((i & 0xff00) << 8) | ((i & 0xff0000) >>> 8) | ((i & 0xff000000) >>> 24);
	}

	public static short reverseBytesShort(short s) {
		// Masking to 16 bits stops the sign bit of a negative short from spreading into the high
		// bits.
		int i = s & 0xFFFF;
		return (short) (((i & 0xFF) << 8) | ((i & 0xFF00) >>> 8));
	}
}
