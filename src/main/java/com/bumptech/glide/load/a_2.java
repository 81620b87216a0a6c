/*
 * Asks each image-header parser in list order for an image's orientation or type, and returns the
 * first answer that is not the "no result" value: -1 for orientation, UNKNOWN for type. Every
 * source has to look unread to each parser. Descriptor input is rewound, and a fresh buffered
 * stream is opened for every parser. Stream input is marked once and reset after every parser. A
 * ByteBuffer is handed over as is. The two private loops d and h hold the shared first-answer-wins
 * rule, and each public method only supplies a per-parser callback.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class a_2 {
	/**
	 * Callback that runs one orientation lookup against one parser; d calls it once per list
	 * entry.
	 */
	private interface g_2 {
		int a(ImageHeaderParser parser) throws IOException;
	}

	/**
	 * Same shape as g_2 but for the image type, driven by h.
	 */
	private interface h_2 {
		ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
	}

	/**
	 * Each parser gets a new buffered stream opened on the rewound descriptor, so no parser sees
	 * another's read position. rewindAndGet runs again in finally after the close, which leaves
	 * the descriptor rewound for the next parser or the caller even when getOrientation throws.
	 */
	public static int a(final List parsers, final ParcelFileDescriptorRewinder imageReader, final ArrayPool byteArrayPool) throws IOException {
		return a_2.d(parsers, new g_2() {
			@Override
			public int a(final ImageHeaderParser parser)
					throws IOException {
				RecyclableBufferedInputStream is = null;
				try {
					is = new RecyclableBufferedInputStream(new FileInputStream(
							imageReader.rewindAndGet().getFileDescriptor()), byteArrayPool);
					final int orientation = parser.getOrientation(is, byteArrayPool);
					return orientation;
				} finally {
					if (is != null) {
						// A failing close is swallowed so it cannot replace the orientation just
						// returned or the parser's own exception.
						try {
							is.close();
						} catch (final IOException ex) {
						}
					}
					imageReader.rewindAndGet();
				}
			}
		});
	}

	public static int b(final List parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
		// A null stream yields -1, the same value as "no parser recognised it", so callers cannot
		// tell the two apart.
		if (is == null) {
			return -1;
		}
		// reset is needed between parsers, so a stream without mark support is wrapped in a pooled
		// buffered stream first.
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}
		// every parser may read up to 5 MB before the stream is reset
		is.mark(5242880);
		final InputStream finalIs = is;
		return a_2.d(parsers, new g_2() {

			@Override
			public int a(final ImageHeaderParser parser)
					throws IOException {
				try {
					final int orientation = parser.getOrientation(finalIs, byteArrayPool);
					return orientation;
				} finally {
					// reset runs in finally, so the next parser starts at the marked start even if
					// this one threw or stopped part way.
					finalIs.reset();
				}
			}
		});
	}

	/**
	 * The same buffer object is passed to every parser, with no rewinding here.
	 */
	public static int c(final List parsers, final ByteBuffer byteBuffer, final ArrayPool byteArrayPool) throws IOException {
		if (byteBuffer == null) {
			return -1;
		}
		return a_2.d(parsers, new g_2() {

			@Override
			public int a(final ImageHeaderParser parser)
					throws IOException {
				return parser.getOrientation(byteBuffer, byteArrayPool);
			}
		});
	}

	/**
	 * Linear scan; the first result other than -1 is returned and later parsers are never called.
	 * Example: parsers answering -1, then 6, then 3 give 6. An empty list, or all -1, gives -1,
	 * and any IOException stops the scan and propagates.
	 */
	private static int d(final List parsers, final g_2 parser)
			throws IOException {
		for (int size = parsers.size(), i = 0; i < size; ++i) {
			final int result = parser.a((ImageHeaderParser) parsers.get(i));
			if (result != -1) {
				return result;
			}
		}
		return -1;
	}

	/**
	 * Type counterpart of the descriptor orientation lookup: a fresh stream per parser, closed,
	 * with the descriptor rewound afterwards.
	 */
	public static ImageHeaderParser.ImageType e(final List parsers, final ParcelFileDescriptorRewinder imageReader, final ArrayPool byteArrayPool) throws IOException {
		return a_2.h(parsers, new h_2() {
			@Override
			public ImageHeaderParser.ImageType a(final ImageHeaderParser parser)
					throws IOException {
				RecyclableBufferedInputStream is = null;
				try {
					is = new RecyclableBufferedInputStream(new FileInputStream(
							imageReader.rewindAndGet().getFileDescriptor()), byteArrayPool);
					final ImageHeaderParser.ImageType type = parser
							.getType(is);
					return type;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (final IOException ex) {}
					}
					imageReader.rewindAndGet();
				}
			}
		});
	}

	/**
	 * A null stream maps to UNKNOWN, and the mark/reset handling matches the orientation stream
	 * path.
	 */
	public static ImageHeaderParser.ImageType f(final List parsers, InputStream is, final ArrayPool byteArrayPool) throws IOException {
		if (is == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		if (!is.markSupported()) {
			is = new RecyclableBufferedInputStream(is, byteArrayPool);
		}
		// every parser may read up to 5 MB before the stream is reset
		is.mark(5242880);
		final InputStream finalIs = is;
		return a_2.h(parsers, new h_2() {
			@Override
			public ImageHeaderParser.ImageType a(final ImageHeaderParser parser)
					throws IOException {
				try {
					final ImageHeaderParser.ImageType type = parser
							.getType(finalIs);
					return type;
				} finally {
					finalIs.reset();
				}
			}
		});
	}

	/**
	 * No array pool is needed here; each parser reads the type straight from the buffer.
	 */
	public static ImageHeaderParser.ImageType g(final List parsers, final ByteBuffer byteBuffer) throws IOException {
		if (byteBuffer == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		return a_2.h(parsers, new h_2() {
			@Override
			public ImageHeaderParser.ImageType a(final ImageHeaderParser parser)
					throws IOException {
				return parser.getType(byteBuffer);
			}
		});
	}

	/**
	 * Returns the first type other than UNKNOWN. An empty list gives UNKNOWN, and a parser
	 * exception ends the search.
	 */
	private static ImageHeaderParser.ImageType h(final List parsers, final h_2 parser)
			throws IOException {
		for (int size = parsers.size(), i = 0; i < size; ++i) {
			final ImageHeaderParser.ImageType type = parser.a((ImageHeaderParser) parsers.get(i));
			if (type != ImageHeaderParser.ImageType.UNKNOWN) {
				return type;
			}
		}
		return ImageHeaderParser.ImageType.UNKNOWN;
	}
}
