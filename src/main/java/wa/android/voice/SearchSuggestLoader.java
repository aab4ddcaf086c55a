/*
 * Shows a full-screen voice input popup with a text box, a message line and buttons, and serves as
 * the shared recogniser's listener while the popup is open. show wires each button to a small
 * listener class, registers this object and initialises the recogniser. State callbacks update the
 * message and the input button, and results are inserted into the text box at the cursor. The
 * recording flag and the one-permit semaphore are shared with the listener classes, so dismissing
 * the popup cancels the recogniser first and destroys it afterwards.
 */
package wa.android.voice;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;

import java.util.concurrent.Semaphore;

import wa.android.u8.orderandproduct.R;

public class SearchSuggestLoader implements VoiceRecognizerListener
{
	/**
	 * When true, insertText removes every 。 from a result whose last character is one.
	 */
	private boolean stripPeriod = false;

	private TextView messageText;
	private Button inputButton;
	EditText editText;
	/**
	 * Set by the recogniser callbacks and cleared by cancelRecognizer. InputClickListener reads it
	 * to choose cancel or start, and DismissListener reads it to decide whether to stop anything.
	 */
	boolean recording;

	/**
	 * One permit. DismissListener takes it before cancelling, the Canceled state gives it back,
	 * and CancelRunnable takes it again around destroy.
	 */
	Semaphore semaphore = new Semaphore(1);

	final void startRecognizer() {
		VoiceRecognizer.shareInstance().start();
	}

	/**
	 * Clears recording before the call, so the next tap starts rather than cancels. The return
	 * value is passed on, and DismissListener waits for Canceled only when it is 0.
	 */
	final int cancelRecognizer() {
		this.recording = false;
		return VoiceRecognizer.shareInstance().cancel();
	}

	final void destroyRecognizer() {
		VoiceRecognizer.shareInstance().destroy();
	}

	/**
	 * Returns null before show has bound the text box.
	 */
	protected String getText() {
		return this.editText != null ? this.editText.getText().toString()
				: null;
	}

	/**
	 * anchor supplies the context for inflation and the root view the popup is placed on.
	 */
	public void show(View anchor, String initialText, final SearchCallback callback) {
		View content = LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_voiceinput_dialog, null);

		// A background drawable is set so outside touches can dismiss the focusable popup.
		PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(0);

		// Fields are bound before insertText so the initial text lands in the new box, and a set
		// stripPeriod applies to it too.
		this.editText = ((EditText) content.findViewById(R.id.text_content));
		this.messageText = ((TextView) content.findViewById(R.id.text_message));
		insertText(initialText);

		Button cleanButton = (Button) content.findViewById(R.id.button_clean);
		cleanButton.setOnClickListener(new ClearClickListener(this));

		Button searchButton = (Button) content.findViewById(R.id.button_ok);
		searchButton.setOnClickListener(new OkClickListener(this, popup, callback));

		Button cancelButton = (Button) content.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this, callback, popup));
		this.inputButton = ((Button) content.findViewById(R.id.button_input));
		this.inputButton.setOnClickListener(new InputClickListener(this));
		// Registering this object routes the recogniser's state, result and error callbacks to
		// this popup.
		if (VoiceRecognizer.shareInstance() != null) {
			VoiceRecognizer vr = VoiceRecognizer.shareInstance();
			vr.setListener(this);

			if(anchor!=null)
			{
				// An empty key resource falls back to a fixed key string, and a nonzero init
				// result shows the service error message.
				String key = anchor.getContext().getResources().getString(R.string.wxvoicekey);
				if (TextUtils.isEmpty(key))
				{
					key = "YOUR_WX_VOICE_KEY";
				}

				if (VoiceRecognizer.shareInstance().init(anchor.getContext(), key) != 0)
				{
					setMessage("语音识别服务异常，请检查网络设置。");
				}
			}
		}
		// Any dismissal, whether from an outside touch, OK or cancel, runs DismissListener.
		popup.setOnDismissListener(new DismissListener(this));
		// Offsets 0,0 pin the popup to the window's top-left corner.
		popup.showAtLocation(anchor.getRootView(), Gravity.TOP | Gravity.LEFT, 0, 0);
	}
 

	/**
	 * Inserts at the selection end. With stripPeriod on, "a,b。" becomes "a,b". An empty result
	 * also matches the check (-1 equals -1), but the replace changes nothing.
	 */
	public void insertText(String result) {
		if (this.editText != null) {
			if ((this.stripPeriod) && 
					(result.lastIndexOf("。") == result.length() - 1))
			{
				result = result.replace("。", "");
			}
			this.editText.getText().insert(this.editText.getSelectionEnd(),
					result);
		}
	}

	/**
	 * Call before show so the initial text is stripped too.
	 */
	public void setStripPeriod(boolean stripPeriod) {
		this.stripPeriod = stripPeriod;
	}

	/**
	 * onResult receives the text box content when OK is tapped; onCancel fires from the cancel
	 * button before the popup closes.
	 */
	public static abstract interface SearchCallback {
		public abstract void onResult(String result);

		public abstract void onCancel();
	}
 
	/**
	 * Ignored until show has bound the message view.
	 */
	public void setMessage(String message) {
		if (this.messageText != null)
			this.messageText.setText(message);
	}


	@Override
	public void onGetVoiceRecordState(VoiceRecordState state) {
		// Complete keeps recording true while recognition runs, so a tap still cancels. Canceled
		// alone returns the semaphore permit, and only when DismissListener took it.
		if(state == VoiceRecordState.Start)
		{
			this.recording = true;
			setMessage("录音中，点击按钮取消，停顿自动结束…");
			this.inputButton.setBackgroundResource(R.drawable.voiceinput_button_inputting);
		}else if(state == VoiceRecordState.Complete)
		{
			setMessage("正在识别…");
			this.recording = true;
			this.inputButton.setBackgroundResource(R.drawable.voiceinput_button_stop);
		}else if(state == VoiceRecordState.Canceled)
		{
			setMessage("请点击按钮开始语音输入");
			this.recording = false;
			this.inputButton.setBackgroundResource(R.drawable.voiceinput_button_stop);
			if (this.semaphore.availablePermits() == 0)
				this.semaphore.release();
		}else if(state == VoiceRecordState.Canceling)
		{
			// Canceling changes only the message; the flag and the button wait for Canceled.
			setMessage("正在取消...");
		}else
		{
			// Any other state stops recording and sets the same button image that Complete and
			// Canceled use.
			this.recording = false;
			setMessage("无法识别语音，请重新尝试");
			this.inputButton.setBackgroundResource(R.drawable.voiceinput_button_stop);
		}
	}


	/**
	 * Volume levels are ignored.
	 */
	@Override
	public void onVolumeChanged(int volume) {
	}


	@Override
	public void onGetResult(VoiceRecognizerResult result) 
	{
		// Null results insert "". Word spaces are removed, words after the first get a leading
		// comma, and 2+ words add 。: a,b,c gives "a,b,c。".
		String finalResult = "";
		if(result!=null)
		{
			if(result.words!=null)
			{
				int sentenceCount = result.words.size();
				StringBuilder sb = new StringBuilder();
				for(int i =0;i<sentenceCount;i++)
				{
					VoiceRecognizerResult.Word word = result.words.get(i);
					// A null word or null text is skipped with no comma, but sentenceCount still
					// counts it for the 。 rule: [null, b] gives ",b。".
					if(word!=null)
					{
						if(word.text!=null)
						{
							if(i>0)
							{
								sb.append(",");
							}
							
							sb.append(word.text.replace(" ", ""));
						}
					}
				}
				if(sentenceCount>1)
				{
					sb.append("。");
				}
				
				
				finalResult = sb.toString();
			}
		}
		// Runs for null results too, so the message resets either way. recording is left as the
		// state callbacks set it.
		insertText(finalResult);
		setMessage("请点击按钮开始语音输入");
	}


	/**
	 * Each listed code shows its own message. Any other code shows a generic message with the
	 * code, but only while recording. Every path then clears recording and resets the button
	 * image.
	 */
	@Override
	public void onGetError(int errorCode) 
	{
		if(errorCode == -202)
		{
			setMessage("语音识别服务异常，请检查网络设置。");
		}else if(errorCode == -201)
		{
			setMessage("未能获取录音数据，可能音量过低或者录音设备故障。请重试。");
		}else if(errorCode == -203)
		{
			setMessage("语音服务配额已用尽。");
		}else if(errorCode == -205)
		{
			setMessage("未能解析语音数据，网络超时，请检查网络设置。");
		}else if(errorCode == -206)
		{
			setMessage("语音超长，请简化输入。");
		}else 
		{
			if(this.recording)
			{
				// %s formats the int as text, so -300 appears as (-300).
				setMessage(String.format("语音识别错误(%s)，请重新尝试。", errorCode));
			}
		}
		
		this.recording = false;
		this.inputButton.setBackgroundResource(R.drawable.voiceinput_button_stop);
	}
}
