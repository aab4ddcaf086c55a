/*
 * Shows one saved attachment full screen: images in an ImageView the user can drag and pinch-zoom,
 * HTML in a WebView, and text in a scrolling TextView. onCreate reads the directory, name and type
 * from the intent, loads the file text, sets the layout and dispatches on the type. For images,
 * imageMatrix holds the current transform and savedMatrix holds the transform at the start of a
 * gesture. Each touch event rebuilds imageMatrix from savedMatrix, constrainMatrix limits the
 * zoom, and translateToCenter recenters the image or pins its edges before the matrix is set on
 * the view.
 */
package wa.android.common.conponets.attachment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import wa.android.common.activity.BadgeActionBarActivity;
import wa.android.common.util.AttachmentSaver;
import wa.android.common.util.BitmapLoader;
import wa.android.u8.orderandproduct.R;

public class AttachmentDetailActivity extends BadgeActionBarActivity {
	private String title = "";
	private String attachType = "";
	private String filePath = "";
	private String fileName = "";
	private String fileType = "";
	private ProgressDialog progressDialog;
	ImageView imageView;
	DisplayMetrics displayMetrics;

	Bitmap bitmap;

	// These matrices will be used to move and zoom image
	// 重要 这里是变换的核心代码
	Matrix imageMatrix = new Matrix(); // 该矩阵拿来拼接每次变化所得到的矩阵
	Matrix savedMatrix = new Matrix(); // 该矩阵拿来保存每一次变化前的图形矩阵

	// We can be in one of these 3 states
	static final int NONE = 0; // 无任何触碰状态
	static final int DRAG = 1; // 移动状态
	static final int ZOOM = 2; // 缩放状态
	int touchMode = NONE; // 当前触碰模式（状态）

	// Remember some things for zooming
	PointF startPoint = new PointF();// 移动的初始坐标对象，存放着触摸时刚开始的坐标值x,y 。
	PointF midPoint = new PointF();
	float oldDistance = 1f;

	// 初始缩放数
	float scale;

	/**
	 * Picks a charset from the first two bytes only. Input shorter than two bytes, or without one
	 * of the three listed prefixes, is decoded as GBK.
	 */
	private String detectCharset(byte[] b) {

		String charset = "GBK";
		if (b.length < 2)
			return charset;

		if (b[0] == -1 && b[1] == -2) {
			charset = "UNICODE";
		} else if (b[0] == -2 && b[1] == -1) {
			charset = "UTF-16BE";
		} else if (b[0] == -17 && b[1] == -69) {
			charset = "UTF-8";
		}

		return charset;
	}

	/**
	 * Zoom bounds apply only while pinching. Below the fit scale the matrix is reset to a plain
	 * scale, which drops any offset; above 4 it falls back to the matrix from the start of the
	 * pinch. Recentering runs after every event, drags included.
	 */
	private void constrainMatrix() {
		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		// 保持最小缩放倍数，防止图片过小，帮助居中处理
		if (touchMode == ZOOM) {
			if (matrixValues[0] < scale) {
				imageMatrix.setScale(scale, scale);
			}
			if (matrixValues[0] > 4.0f) {
				imageMatrix.set(savedMatrix);
			}
		}

		updateMatrix();
	}

	private void initLayout(String fileName) {

		setContentView(R.layout.activity_attachmentdetail);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(
				R.string.progressDlgMsg));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	/**
	 * The type is matched case-insensitively. content is the file text from
	 * AttachmentSaver.readFile, which the web and text views Base64-decode.
	 */
	@SuppressLint("DefaultLocale")
	private void showAttachment(String content, String type) {
		String mType = type.toLowerCase();
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.attachment_layout);

		if ("bmp".equals(mType)) {
			linearLayout.addView(createImageView(content));
		} else if ("jpg".equals(mType)) {
			linearLayout.addView(createImageView(content));
		} else if ("jpeg".equals(mType)) {
			linearLayout.addView(createImageView(content));
		} else if ("png".equals(mType)) {
			linearLayout.addView(createImageView(content));
		} else if ("html".equals(mType)) {
			linearLayout.addView(createWebView(content));
		} else if ("htm".equals(mType)) {
			linearLayout.addView(createWebView(content));
		} else if ("txt".equals(mType)) {
			linearLayout.addView(createTextView(content));
		}

	}

	@SuppressLint("NewApi")
	private View createTextView(String contentString) {
		// AttachmentResponseCallback saves text types as Base64 text, so the content is decoded
		// back to bytes before the charset is chosen.
		byte[] decode = Base64.decode(contentString, Base64.DEFAULT);
		String decodeResult = "";
		if (android.os.Build.VERSION.SDK_INT > 10)
			decodeResult = new String(decode, Charset
					.forName(detectCharset(decode)));
		else {
			// On API level 10 and below a CharsetDecoder is used instead. It reports malformed
			// bytes by throwing, and then the text stays empty.
			try {
				decodeResult = Charset.forName(detectCharset(decode))
						.newDecoder().decode(ByteBuffer.wrap(decode))
						.toString();
			} catch (CharacterCodingException e) {
				e.printStackTrace();
			}
		}
		char[] charArray = decodeResult.toCharArray();
		TextView textView = new TextView(this);
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setText(charArray, 0, charArray.length);
		return textView;
	}

	/**
	 * Also sets scale, which constrainMatrix uses as the zoom floor: the fit ratio, at most 1, so
	 * an image that already fits can be pinched back to its own size.
	 */
	private void fitImageToScreen() {
		// Example: a 2160x1920 bitmap on a 1080x1920 screen gives ratios 0.5 and 1.0, so scale is
		// 0.5 and the image is shrunk. A 540x960 bitmap gives 2.0 and 2.0, so scale stays 1 and no
		// scaling is applied.
		float scaleWidth = (float) displayMetrics.widthPixels / bitmap.getWidth();
		float scaleHeight = (float) displayMetrics.heightPixels / bitmap.getHeight();
		scale = Math.min(1, Math.min(scaleWidth, scaleHeight));
		if (scale < 1) {
			imageMatrix.postScale(scale, scale);
		}
	}

	private View createWebView(String contentString) {
		try {
			byte[] decode = Base64.decode(contentString, Base64.DEFAULT);
			// Writes the decoded bytes to tmp.html in the app's files directory, replacing any
			// earlier copy, and loads that file by URL. Any exception makes the method return
			// null.
			File file = new File(AttachmentDetailActivity.this.getFilesDir(),
					"tmp.html");
			FileOutputStream fout = new FileOutputStream(file);
			fout.write(decode);
			fout.close();
			WebView webView = new WebView(this);

			webView
					.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			webView.loadUrl("file://" + file.getAbsolutePath());
			return webView;
		} catch (Exception e) {

		}
		return null;
	}

	private void updateMatrix() {
		translateToCenter(true, true);
	}

	private View createImageView(String contentString) {
		imageView = new ImageView(this);
		try {
			// Reads the image from disk by path rather than from contentString. Exceptions are
			// swallowed, and a null bitmap leads to the toast below.
			bitmap = BitmapLoader.loadBitmap(filePath + fileName);
		} catch (Exception e) {

		}
		if (bitmap != null) {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
			imageView.setOnTouchListener(new ImageTouchListener());
		}
		// 初始化屏幕居中
		if(bitmap != null){
			// The fit scale must be applied before centering, because translateToCenter measures
			// the bitmap through the current matrix.
			fitImageToScreen();
			updateMatrix();
			imageView.setImageMatrix(imageMatrix);
		}
		if(bitmap == null){
			toastMsg("文件编码不支持或文件过大，无法打开附件！");
		}
		return imageView;
	}

	/**
	 * Maps the bitmap bounds through a copy of imageMatrix and shifts along each requested axis. A
	 * side smaller than the screen is centered; a larger side has any gap at its leading or
	 * trailing edge closed. Example: width 540 at left 0 on a 1080 screen gives dx = (1080 - 540)
	 * / 2 - 0 = 270.
	 */
	protected void translateToCenter(boolean findX, boolean findY) {
		float dy = 0;
		float dx = 0;
		Matrix tempmatrix = new Matrix();
		tempmatrix.set(imageMatrix);
		RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		tempmatrix.mapRect(r);
		float height = r.height();
		float width = r.width();
		int screenHeight = 0;
		int screenWidth = 0;
		if (findY) {
			screenHeight = displayMetrics.heightPixels;
			if (height < screenHeight) {

				dy = (screenHeight - height) / 2 - r.top;
			} else if (r.top > 0) {
				dy = -r.top;
			} else if (r.bottom < screenHeight) {
				dy = imageView.getHeight() - r.bottom;
			}
		}
		if (findX) {
			screenWidth = displayMetrics.widthPixels;
			if (width < screenWidth) {
				dx = (screenWidth - width) / 2 - r.left;
			} else if (r.left > 0) {
				dx = -r.left;
			} else if (r.right < screenWidth) {
				dx = screenWidth - r.right;
			}
		}
		imageMatrix.postTranslate(dx, dy);
	}

	/**
	 * Turns one-finger moves into drags and two-finger moves into zooms about the finger midpoint.
	 * It always works from savedMatrix, so each move applies the total change since the gesture
	 * began rather than stacking small steps.
	 */
	private class ImageTouchListener implements View.OnTouchListener {

		/** 触碰两点间距离 */
		private float getSpacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

		/** 取手势中心点 */
		private void computeMidPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			ImageView view = (ImageView) v;

			// 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 主点按下
			case MotionEvent.ACTION_DOWN:
				// Starting from the view's own matrix keeps imageMatrix in step with what is on
				// screen when a new gesture begins.
				imageMatrix.set(view.getImageMatrix());
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());

				touchMode = DRAG;// 设置触摸模式
				break;

			// 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				// A finger spacing of 10 pixels or less does not start a zoom. This also keeps
				// oldDistance well above zero for the division made during moves.
				oldDistance = getSpacing(event); // 获取两点间距离
				// 当两指间距大于10时，计算两指中心点
				if (oldDistance > 10f) {
					savedMatrix.set(imageMatrix);
					computeMidPoint(midPoint, event);
					touchMode = ZOOM;// 设置触摸模式
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchMode == DRAG) {
					// 只进行了移动变换
					// 图片处于原始状态，只有拿到移动之前的"原生图"来进行变换，
					// 才不会出现失真现象,所以这里从savedMatrix中取出来进行拼接，存放在imageMatrix中。
					imageMatrix.set(savedMatrix);

					// 开始拼接所变化的内容
					// 在savedMatrix中提取出原始矩阵，
					// 把imageMatrix矩阵按event.getX(),event.getY()与startPoint.x,startPoint.y的差值平移
					imageMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);

				} else if (touchMode == ZOOM) {
					// 进行了缩放变换
					float newDist = getSpacing(event);
					// Example: fingers that started 200 apart and are now 300 apart give a factor
					// of 1.5, applied to savedMatrix about midPoint.
					if (newDist > 10f) {
						imageMatrix.set(savedMatrix);
						// scale为需要缩放的比例，在每次调用MotionEvent.ACTION_MOVE时，
						// 都要与第一次按下所记录的两指间距进行比较取得缩放的比例。
						float scale = (newDist / oldDistance);
						// 所以从savedMatrix中取出进行拼接
						// 设置两指中间点为缩放点midPoint
						imageMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);

					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, so the remaining finger does nothing until
				// the next ACTION_DOWN.
				touchMode = NONE;
				break;
			}

			constrainMatrix();
			// 把imageMatrix矩阵赋给ImageView
			view.setImageMatrix(imageMatrix);
			// 该方法返回true以后，返回true,以后所有的过度变换都是基于当前变换。
			return true; // indicate event was handled
		}

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();

		// The title comes from the attach.tile extra. A missing extras bundle throws and a missing
		// key gives null, and both fall back to the attachment string.
		try {
			// 获取上个页面传来的参数
			title = this.getIntent().getExtras().getString("attach.tile");
		} catch (Exception e) {
			title = getResources().getString(R.string.attachment);
		}
		if (title == null) {
			title = getResources().getString(R.string.attachment);
		}

		actionBar.setTitle(title);
		actionBar.setBackEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 获取传过来的参数（附件类型和文件路径）
		attachType = this.getIntent().getStringExtra("attach.type");

		// Only the attach.type.file case loads and shows anything.
		if (attachType != null
				&& attachType.equals("attach.type.file")) {
			filePath = this.getIntent().getStringExtra("attach.filepath");
			fileType = this.getIntent().getStringExtra("attach.type.filetype");
			fileName = this.getIntent().getStringExtra("attach.type.filename");

			// content is the whole file as text. The image path ignores it and reloads the file as
			// a bitmap.
			String content = AttachmentSaver.readFile(filePath, fileName);

			initLayout(fileName);
			showAttachment(content, fileType);
		}
	}
}
