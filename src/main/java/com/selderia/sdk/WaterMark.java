/*
 * Renders a text string into a small bitmap, converts it to YUV with rgb2YCbCr420, and keeps the
 * result in static fields that do_mark stamps onto the luma plane of each frame. set_watermark
 * must succeed before do_mark does anything. unset_watermark only clears the flag and leaves the
 * old mark data in place. set_watermark, unset_watermark and do_mark are synchronized on the
 * class, so do_mark cannot run while set_watermark is replacing the mark.
 */
package com.selderia.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class WaterMark {

	public static byte[] mark = null;
	public static boolean is_mark = false;
	public static int startX = 10,
			startY = 10;
	private WaterMark() {
	};

	public static synchronized boolean unset_watermark() {
		is_mark = false;
		return true;
	}

	public static synchronized boolean set_watermark(int fontSize, String text,
			int beginX, int beginY) {
		bmp = createTextImage(fontSize, text);
		try {
			// A null bitmap makes this throw, and the method then returns false with position,
			// mark and flag unchanged.
			bmp.getWidth();
		} catch (Exception e) {
			return false;
		}
		startX = (beginX < 0 ? 0 : beginX);
		startY = (beginY < 0 ? 0 : beginY);
		mark = getYUVByBitmap(bmp);
		is_mark = (mark != null);
		return is_mark;

	}

	public static boolean isIs_mark() {
		return is_mark;
	}

	public static Bitmap bmp = null;
	public synchronized static boolean do_mark(byte[] src, int width, int height) {
		if (!is_mark) {
			return false;
		}

		// If the mark would overrun the frame, it is placed 2 pixels from the far edge: width 640,
		// a mark 100 wide and startX 600 give 538.
		int startX = WaterMark.startX + bmp.getWidth() < width ? WaterMark.startX
				: width - bmp.getWidth() - 2;
		int startY = WaterMark.startY + bmp.getHeight() < height ? WaterMark.startY
				: height - bmp.getHeight() - 2;
				
		if (startX < 0)
			return false;
		if (startY < 0)
			return false;

		int posY = 0;
		
		for (int i = startY; i < startY + bmp.getHeight(); i++)
		{
			for(int j = 0 ; j < bmp.getWidth() ; j++)
			{
				int markpos = j + bmp.getWidth() * posY;
				int destpos = j + startX + i * width;
				// Transparent bitmap pixels have RGB 0, which converts to Y 0x10 (16, the clamp
				// floor), so they are skipped and the frame shows through around the text.
				if(mark[j + bmp.getWidth() * posY] == 0x10 ||
						mark[j + bmp.getWidth() * posY] == 0x80 ||
						mark[j + bmp.getWidth() * posY] == 0xeb)
					continue;
				System.arraycopy(mark, markpos, src,destpos, 1);
			}
			posY++;
		}

		return true;
	}

	public static Bitmap createTextImage(int textSize, String text) {
		Paint paint;

		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(textSize);
		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// round up to even
		int textWidth = ((textBounds.width() + 1) / 2) * 2;
		int textHeight = ((textBounds.height() + 1) / 2) * 2;
		
		int extra = 8;
		Bitmap bitmap = Bitmap.createBitmap(textWidth + 12, textHeight
				+ extra, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(bitmap);
		// The baseline is at textHeight, so glyph parts that fall below the baseline land in the
		// extra 8 rows.
		canvas.drawText(text, 0, textHeight, paint);
		return bitmap;
	}

	public static byte[] getYUVByBitmap(Bitmap mBitmap) {
		if (mBitmap == null) {
			return null;
		}
		int mWidth = mBitmap.getWidth(), mHeight = mBitmap.getHeight();
		int[] pixels = new int[mHeight * mWidth];
		mBitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
		return rgb2YCbCr420(pixels, mWidth, mHeight);
	}

	/**
	 * RGB to YUV420sp
	 * 
	 * @param pixels
	 * @param width
	 * @param height
	 * @return YUV420sp 
	 */
	public static byte[] rgb2YCbCr420(int[] pixels, int width, int height) {
		int len = width * height;
		int quarter = (len + 3) / 4;
		// YUV
		byte[] yuv = new byte[len + quarter + quarter];
		int y, u, v;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// The mask drops alpha, so a pixel's colour counts the same whether it is opaque
				// or transparent.
				int rgb = pixels[i * width + j] & 0x00FFFFFF;
				int r = (rgb >> 16) & 0xFF;
				int g = (rgb >> 8) & 0xFF;
				int b = rgb & 0xFF;
				// RGB to YUV
				y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16; 
				u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128; 
				v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128; 
				y = y < 16 ? 16 : (y > 255 ? 255 : y);
				u = u < 0 ? 0 : (u > 255 ? 255 : u);
				v = v < 0 ? 0 : (v > 255 ? 255 : v);
				yuv[i * width + j] = (byte) y;
				// Each 2x2 block shares one interleaved U,V pair in a half-height chroma row;
				// every pixel rewrites that pair, so the bottom-right pixel's values are the ones
				// kept.
				int pos = len + (i >> 1) * width + (j & ~1);
				yuv[pos + 0] = (byte) u;
				yuv[pos + 1] = (byte) v;
			}
		}
		return yuv;
	}
}
