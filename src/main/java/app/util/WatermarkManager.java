/*
 * Holds watermark settings in a singleton and supplies an inner Drawable that tiles a text string
 * in staggered rows across a rotated canvas. The drawable has its own text, color, size and angle
 * fields, separate from the manager's. It uses the manager's activity to convert the text size to
 * pixels, so activity must be set before drawing.
 */
package app.util;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class WatermarkManager {
    public Activity activity;
    public String title = "示例水印";
    /**
     * Packed ARGB, so the top byte is the alpha.
     */
    public int titleColor = 0x7ddcd1d1;
    public float textSize = 18;
    public float angle = -25;
    public static WatermarkManager instance;

    public static WatermarkManager getInstance() {
        if (null == instance) {
            synchronized (WatermarkManager.class) {
                instance = new WatermarkManager();
            }
        }
        return instance;
    }

    /**
     * Tiles the text over a rotated canvas. Created through a WatermarkManager instance.
     */
    public class WatermarkDrawable extends Drawable {
        public Paint paint;
        public String text;
        public int color;
        public float textSize;
        public float angle;

        public WatermarkDrawable() {
            paint = new Paint();
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().right;
            int height = getBounds().bottom;

            // Rows run the length of the diagonal so the rotated pattern still reaches the far
            // corner. Example: bounds of 600 by 800 give a diagonal of 1000 and a step of 100, so
            // there are ten rows at y 100 to 1000.
            int diagonal = (int) Math.sqrt(height * height + width * width);

            paint.setColor(color);
            paint.setTextSize(DensityUtil.toPx(activity, textSize));
            // 抗锯齿
            paint.setAntiAlias(true);

            // 计算文字的长度
            float textWidth = paint.measureText(text);

            float startX = -width;
            canvas.drawColor(Color.TRANSPARENT);
            canvas.save();
            canvas.rotate(angle);
            int index = 0;
            int step = diagonal / 10;

            for (int positionY = step; positionY <= diagonal; positionY += step) {
                // Odd rows start one text width further right, and each row places copies two
                // widths apart, so the rows interleave like bricks. Starting at minus the width
                // covers the area the rotation brings in from the left.
                float fromX = startX + (index % 2) * textWidth;

                for (float positionX = fromX; positionX < width; positionX += 2 * textWidth) {
                    canvas.drawText(text, positionX, positionY, paint);
                }
                index++;
            }

            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
