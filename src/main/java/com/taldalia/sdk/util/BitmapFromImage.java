/*
 * Decodes an image file, optionally downsampled, turns it upright from its EXIF orientation and
 * hands it to the native compressBitmap, which writes out_file at the given quality. Orientation
 * is read first and stays 0 if the header cannot be read. Downsampling applies only when both
 * targets exceed 300, with an integer factor taken from the longer side. The result is true only
 * when the native call returns "1"; a failed decode or any Exception gives false.
 */
package com.taldalia.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapFromImage {


    /**
     * 压缩jpg 文件
     *
     * @param src_file 源文件路径
     * @param out_file 输出文件路径
     * @param quality 压缩质量
     * @param target_w 目标宽度
     * @param target_h 目标高度
     * @return 是否成功
     */
    public static boolean CompressImage(String src_file,String out_file,int quality,float target_w,float target_h) {
        Log.d( "pjim_img", "CompressImage: "+src_file);
        Bitmap bitmap = null;
        Bitmap bitmap_rot = null;
        String strret = "";
        int degree = 0;
        //從欄位判斷圖片方向，有些會是選轉角度，存入後圖片本身不會變動，要從欄位判斷
        //判斷是不是需要轉正
        try {
            ExifInterface exifInterface = new ExifInterface(src_file);
            //讀取圖片中相機方向資訊
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations set degree; mirrored orientations keep 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90: degree = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degree = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degree = 270; break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d( "pjim_img", "degree="+degree);
        try {

            //先判斷圖片的資訊。包含長,寬
            //Size compress
            if(target_w>300 && target_h>300) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Bounds-only pass: fills outWidth and outHeight without decoding pixels.
                opt.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(src_file);
                try {
                    BitmapFactory.decodeStream(fis, null, opt);
                } finally {
                    fis.close();
                }
                int w = opt.outWidth;
                int h = opt.outHeight;
                int be = 1;//be=1表示不縮放
                // A 4000x3000 photo with target_w 1280 gives 4000/1280 = 3.125, truncated to 3;
                // square images match neither branch and stay at 1.
                if (w > h && w > target_w) {//如果寬度大的話根據寬度固定大小縮放
                    be = (int) (opt.outWidth / target_w);
                } else if (w < h && h > target_h) {//如果高度高的話根據高度固定大小縮放
                    be = (int) (opt.outHeight / target_h);
                }
                if (be <= 0) be = 1;
                //Load bitmap
                Log.d("pjim_img", "size compress：w=" + w + " h=" + h + " be=" + be);
                BitmapFactory.Options newopt = new BitmapFactory.Options();
                // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3
                // decodes at half size.
                newopt.inSampleSize = be;
                newopt.inJustDecodeBounds = false;
                // A new stream is needed because the bounds pass consumed the first one.
                fis = new FileInputStream(src_file);
                try {
                    bitmap = BitmapFactory.decodeStream(fis, null, newopt);
                } finally {
                    fis.close();
                }
            }
            else {
                //Load bitmap
                FileInputStream fis = new FileInputStream(src_file);
                try {
                    bitmap = BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
            }
            // Null means the decode failed, and nothing is written.
            if(bitmap==null){
                Log.d( "pjim_img", "decodeStream == null");
                return false;
            }


            //Rotate
            if(degree>0){
                //獲取這個圖片的寬和高
                Log.d( "pjim_img", "rotate：w" + bitmap.getWidth() + "h" + bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postRotate(degree); //旋轉degree度
                //生成新的圖片
                try {
                    bitmap_rot = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                catch (OutOfMemoryError oo){
                    bitmap_rot = null;
                }
            }
            if(bitmap_rot==null) {
                bitmap_rot = bitmap;
            }
            // The source is freed only when a separate rotated copy exists, so the bitmap about to
            // be compressed is kept.
            if(bitmap!=bitmap_rot) {
                bitmap.recycle();
                bitmap = null;
            }
            //取得圖片大小
            int w=bitmap_rot.getWidth();
            int h=bitmap_rot.getHeight();

            Log.d( "pjim_img", "quality compress: w" + w + "h" + h);
            strret=compressBitmap(bitmap_rot, w, h, quality, out_file, true);
            //recycle
            if( ! bitmap_rot.isRecycled()){
                bitmap_rot.recycle();
                System.gc();
            }
            Log.d( "pjim_img", "End: " + strret);
            // Any return other than "1" falls through to false.
            if(strret.equals("1")) {
                return true;
            }
        } catch(Exception e) {
            // A missing or unreadable source file lands here and yields false.
            e.printStackTrace();

        }
        Log.d( "pjim_img", "End " );

        return false;
    }


    /**
     * Native; this class loads no library, so one providing it must be loaded before CompressImage
     * runs.
     */
    public static native String compressBitmap(Bitmap bit, int w, int h, int quality, String path, boolean saveAsJPEG);
}
