package com.gardevo.activity.localimage;

/**
 * 图片裁剪类。
 */

public class ImageCropper {

    /**
     * 裁剪结果key
     */
    public static final String IMAGE_CROP_RESULT_KEY_IMAGE = "key_image";
    private String image;
    /**
     * The ratio defaults to 1.0, a square. maxOutputSize stays 0 until setMaxOutPutSize is called.
     */
    private float ratio = 1.0f;
    private int maxOutputSize;

    /**
     * Instances are made only through create. The setters return this so calls can be chained.
     */
    private ImageCropper(String image) {
        this.image = image;
    }

    /**
     * 创建图片裁剪器
     *
     * @param image 待裁剪图片
     * @return 图片裁剪器
     */
    public static ImageCropper create(String image) {
        return new ImageCropper(image);
    }

    /**
     * 设置宽高比例
     *
     * @param ratio 宽高比
     * @return 图片裁剪器，用于连续操作
     */
    public ImageCropper setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    /**
     * 设置最大输出尺寸,即图片最大的宽或高
     *
     * @param maxOutputSize 输出尺寸
     * @return 图片裁剪器，用于连续操作
     */
    public ImageCropper setMaxOutPutSize(int maxOutputSize) {
        this.maxOutputSize = maxOutputSize;
        return this;
    }

}
