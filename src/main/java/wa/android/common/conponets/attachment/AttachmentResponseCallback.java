/*
 * Handles the server reply to a download started by AttachmentListActivity.downloadAttachment. It
 * dismisses the progress dialog and walks the component instances and actions that match the
 * activity's componentId and actionType. When the result flag is 0, it handles each
 * AttachmentDetailVO in the response data. Types the app shows itself are saved under
 * activity.attachmentDir and activity.attachmentFileName and opened in AttachmentDetailActivity;
 * other types are decoded, written to the same path and handed to openFile.
 */
package wa.android.common.conponets.attachment;

import android.content.Intent;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import nc.vo.wa.component.common.AttachmentDetailVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.network.response.ComponentResponse;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.util.AttachmentSaver;

class AttachmentResponseCallback implements
		BaseActivity.OnResponseListener {
	/**
	 * The file extension chosen when the row was tapped; it decides how the content is saved and
	 * opened.
	 */
	private final String attachtype;
	final AttachmentListActivity activity;

	AttachmentResponseCallback(AttachmentListActivity activity,
			String attachtype) {
		this.activity = activity;
		this.attachtype = attachtype;
	}

	@Override
	public void onSuccess(
			ComponentResponse response) {
		// Dismissed first, so the dialog closes on every success path, even when no data comes
		// back.
		activity.progressDialog.dismiss();
		WAComponentInstancesVO componentinstancesVO = response.getComponentInstances();
		if (componentinstancesVO == null) {
			App.log('e', AttachmentListActivity.class, "componentinstancesVO in resResultVO is null ! ");
			activity.toastMsg("没有返回数据");
		} else {
			for (WAComponentInstanceVO waCInstanceVO : componentinstancesVO
					.getWaci()) {
				if (waCInstanceVO != null
						&& activity.componentId.equals(waCInstanceVO.getComponentid())) {
					List<Action> actionVOs = waCInstanceVO.getActions()
							.getActions();
					for (Action action : actionVOs) {
						// Other actions in the same instance are ignored.
						if (action != null && activity.actionType.equals(action.getActiontype())) {
							ResResultVO resResultVO = action.getResresulttags();
							if (resResultVO == null) {
								App.log('e', AttachmentListActivity.class, "resResultVO is null ! ");
								activity.toastMsg("返回数据为空");
							} else {
								int flag = resResultVO.getFlag();
								String desc = resResultVO.getDesc();
								switch (flag) {
								case 0:
									for (ServiceCodeRes serviceCodeRes : resResultVO
											.getServcieCodesRes().getScres()) {
										for (Object object : serviceCodeRes
												.getResdata().getList()) {
											if (object != null) {
												if (object instanceof AttachmentDetailVO) {
													AttachmentDetailVO attachmentDetailVO = (AttachmentDetailVO) object;
													String contentString = attachmentDetailVO
															.getAttachmentcontent();
													// Types that AttachmentSaver.isImageType accepts are
													// stored as decoded bytes so BitmapLoader can read
													// them. Other in-app types keep the Base64 text,
													// which AttachmentDetailActivity decodes itself.
													if (activity.isViewableInApp(attachtype)) {
														if (AttachmentSaver.isImageType(attachtype)) {
															AttachmentSaver.saveBytes(
																	Base64.decode(contentString,Base64.DEFAULT),
																	activity.attachmentDir,
																	activity.attachmentFileName);
														}else{
															AttachmentSaver.saveString(
															contentString,
															activity.attachmentDir,
															activity.attachmentFileName);
														}
														Intent intent = new Intent();
														intent.setClass(activity,
																AttachmentDetailActivity.class);
														intent.putExtra("attach.type",
																		"attach.type.file");
														intent.putExtra("attach.type.filename", activity.attachmentFileName);
														intent.putExtra("attach.type.filetype", attachtype);
														intent.putExtra("attach.filepath",
																activity.attachmentDir);
														activity.startActivity(intent);
														// Skips the write-and-open path below for this item.
														continue;
													}
													byte[] decode = Base64
															.decode(contentString,
																	Base64.DEFAULT);
													FileOutputStream fout = null;
													try {
														try{
															// Joins the path the same way the click listener
															// does, so a later tap finds this file through
															// AttachmentSaver.fileExists and skips the download.
															String path = (activity.attachmentDir
																	.endsWith("/") ? 
																			activity.attachmentDir
																			: activity.attachmentDir
																			+ "/")
																			+ activity.attachmentFileName;
																	File file = new File(
																			path);
																	// createNewFile does nothing when the file already
																	// exists; the stream below overwrites it either way.
																	file.createNewFile();
																	fout = new FileOutputStream(
																			file);
																	fout.write(decode);
																	fout.close();
																	activity.openFile(path, attachtype);
															}catch (FileNotFoundException e) {
																activity.toastMsg("手机无法打开该文件，请到PC端查看。");
															} 
													} catch (IOException e) {
														activity.toastMsg("手机无法打开该文件，请到PC端查看。");
													}catch (Exception e) {
														activity.toastMsg("手机无法打开该文件，请到PC端查看。");
													} finally {
														try {
															if (fout != null)
																fout.close();
														} catch (IOException e) {
														}
													}
												}
											}
										}
									}
									break;
								default:
									break;
								}
								// A nonzero flag shows the server's description as a toast.
								if (flag != 0) {
									activity.toastMsg(desc);
								} else {
									App.log('w', AttachmentListActivity.class, "unknown error happend when getAttachent");
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A failed request only logs and closes the dialog; no message is shown.
	 */
	@Override
	public void onFailure(
			ComponentResponse response) {
		App.log('d', AttachmentListActivity.class, "AttachmentActivity fail responsed");
		activity.progressDialog.dismiss();
	}
}
