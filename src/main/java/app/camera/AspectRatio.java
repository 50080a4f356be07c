package app.camera;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.collection.SparseArrayCompat;

/**
 * 用于描述摄像头中景 高宽比
 * 	breif describe the aspectRatio of camera shot
 */
public class AspectRatio implements Comparable, Parcelable {

	/**
	 * 宽高比缓存
	 */
	public static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<>(16);

	public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
		@Override
		public AspectRatio createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readInt is the numerator,
			// matching writeToParcel; of() returns the reduced, cached instance.
			return of(source.readInt(), source.readInt());
		}

		@Override
		public AspectRatio[] newArray(int size) {
			return new AspectRatio[size];
		}
	};
	/**
	 * 宽高比的 x 轴
	 *
	 * x axis of aspect ratio-rect
	 */
	public final int numerator;

	/**
	 * y 轴
	 * y axis of aspect ratio-rect
	 */
	public final int denominator;

	/**
	 * 根据 x,y 创建宽高比
	 *
	 * @param numerator   x
	 * @param denominator y
	 */
	public AspectRatio(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public float toFloat() {
		// Float division: a zero denominator gives Infinity or NaN instead of throwing.
		return (float)numerator / denominator;
	}

	@Override
	public int compareTo(Object another) {
		// Orders by toFloat(); a non-AspectRatio argument throws ClassCastException.
		return equals(another) ? 0 : toFloat() - ((AspectRatio)another).toFloat() > 0 ? 1 : -1;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (obj instanceof AspectRatio) {
			AspectRatio ratio = (AspectRatio)obj;
			return numerator == ratio.numerator && denominator == ratio.denominator;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// assuming most sizes are <2^16, doing a rotate will give us perfect hashing
		 return denominator ^ ((numerator << (Integer.SIZE / 2)) | (numerator >>> (Integer.SIZE / 2)));
	}

	@Override
	public String toString() {
		return numerator + ":" + denominator;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(numerator);
		dest.writeInt(denominator);
	}

	/**
	 * 根据宽度 (w) 和 高度 (h) 值 返回一个宽高比
	 *
	 * return a aspect ratio by w,h value
	 *
	 * @param w width
	 * @param h height
	 * @return aspect ratio
	 */
	public static AspectRatio of(int w, int h) {
		// Euclid's algorithm leaves the greatest common divisor in d, e.g. 1920 and 1080 give 120,
		// so 16:9. w and h must not both be 0, or the division throws ArithmeticException.
		int d = w, d2 = h;
		while (d2 != 0) {
			int tmp = d % d2;
			d = d2;
			d2 = tmp;
		}

		w /= d;
		h /= d;

		// Reduced values key the cache, so 1280x720 and 1920x1080 return the same 16:9 instance.
		SparseArrayCompat<AspectRatio> x = cache.get(w);
		if (x == null) {
			AspectRatio result = new AspectRatio(w, h);
			x = new SparseArrayCompat<>(10);
			x.put(h, result);
			cache.put(w, x);
			return result;
		} else {
			AspectRatio result = x.get(h);
			if (result == null) {
				result = new AspectRatio(w, h);
				x.put(h, result);
			}
			return result;
		}
	}

}
