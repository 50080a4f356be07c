package app.camera;

/**
 * 用于表示高 宽 尺寸
 * 	brief describe screen size
 */
public class Size implements Comparable {
	public final int width;
	public final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int compareTo(Object another) {
		// Orders by area. Within one aspect ratio equal area means equal size, so SizeMap's
		// per-ratio TreeSets drop no distinct sizes.
		return width * height - ((Size)another).width * ((Size)another).height;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		}
		if (obj instanceof Size) {
			Size size = (Size)obj;
			return width == size.width && height == size.height;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// assuming most sizes are <2^16, doing a rotate will give us perfect hashing
		return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}

}
