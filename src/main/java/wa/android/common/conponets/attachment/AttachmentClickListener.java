/*
 * Handles a tap on one attachment row. It checks the listed size against a stored limit, and for a
 * type the app cannot show itself it checks that some installed app handles that type. It then
 * builds the local file name and either opens a file already on disk or asks
 * AttachmentListActivity to download it. The name it stores in activity.attachmentFileName is the
 * one AttachmentResponseCallback later saves under, so it must be set before downloadAttachment is
 * called.
 */
package wa.android.common.conponets.attachment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.List;

import wa.android.common.util.AttachmentSaver;

class AttachmentClickListener implements View.OnClickListener {

	final AttachmentListActivity activity;
	private final String size;
	private final String fileType;
	private final int position;
	private final String label;
	AttachmentClickListener(AttachmentListActivity attachmentListActivity,
			String size, String fileType, int position, String label) {
		this.activity = attachmentListActivity;
		this.size = size;
		this.fileType = fileType;
		this.position = position;
		this.label = label;
	}

	/**
	 * Compares canonical paths so a name holding ../ cannot resolve outside the directory. The
	 * added trailing separator keeps /data/att from matching /data/attx/f, and any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(String dirPrefix, String filePath) {
		try {
			String base = new File(dirPrefix).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// The limit is read from preferences and is 500 when unset. With size 750 and the default,
		// 750 > 500, so only the toast is shown. A null or empty size skips the check.
		String limitStr = activity.getSharedPreferences("attsize_settings",
				Context.MODE_PRIVATE).getString("attsize", "500");
		/* 比较附件的大小和预设的大小,并作对应的操作 */
		if (size != null && !size.equals("")
				&& Double.parseDouble(size) > Double.parseDouble(limitStr)) {
			activity.toastMsg("文件大小超过" + limitStr + "KB，请到PC端查看");
		} else {

			if (!activity.isViewableInApp(fileType)) {
				String mimeType = activity.getMimeType(fileType);
				if ("".equals(mimeType)) {
					activity.toastMsg("文件类型不支持，请到PC端查看。");
					return;
				}

				// The intent carries only a MIME type, so the query asks whether any installed
				// activity handles that type at all before anything is downloaded.
				Intent openIntent = new Intent();
				openIntent.setAction(Intent.ACTION_VIEW);
				openIntent.setType(mimeType);
				PackageManager packageManager = activity.getPackageManager();
				List<ResolveInfo> list = packageManager.queryIntentActivities(
						openIntent, 0);
				if (list.size() == 0) {
					activity.toastMsg("手机无法打开该文件，请到PC端查看。");
					return;
				}
			}

			// Built from the item's extra value and its label. AttachmentDetailActivity and the
			// response callback both read it back from the activity.
			activity.attachmentFileName = "prodetailicon"
					+ activity.items.get(position).getExtra() + label;
			String dirPrefix = activity.attachmentDir.endsWith("/") ? activity.attachmentDir
					: activity.attachmentDir + "/";
			String filePath = dirPrefix + activity.attachmentFileName;
			if (!isInsideDir(dirPrefix, filePath)) {
				activity.toastMsg("文件名称不支持，请到PC端查看。");
				return;
			}
			// A file already saved under this name is reused without a network request.
			if (AttachmentSaver.fileExists(filePath)) {
				if (!activity.isViewableInApp(fileType)) {
					activity.openFile(filePath, fileType);
				} else {
					Intent intent = new Intent();
					intent.setClass(activity, AttachmentDetailActivity.class);
					intent.putExtra("attach.type", "attach.type.file");
					intent.putExtra("attach.type.filename", activity.attachmentFileName);
					intent.putExtra("attach.type.filetype", fileType);
					intent.putExtra("attach.filepath", activity.attachmentDir);
					activity.startActivity(intent);
				}
			} else {
				activity.downloadAttachment(activity.items.get(position).getExtra(),
						activity.items.get(position).getDetail(), fileType, label);
			}
		}
	}
}
