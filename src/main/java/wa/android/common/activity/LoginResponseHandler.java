/*
 * Processes the server's reply to a login request. onSuccess first reads version headers into
 * fields on the activity and turns the strongest one into updateType 1 to 4; any type except 2
 * shows an update prompt answered by LoginDialogListener and skips component processing.
 * Otherwise, while checkComponents is true, component WA00001 supplies the login result, whose
 * flag 0 stores session, service and user details as preferences. WA00012 supplies function
 * authorisation and app ability switches for PermissionManager. Only a login flag of 0 notifies
 * the modules, sets the attachment prefix and opens the home screen; onFailure just dismisses the
 * progress dialog.
 */
package wa.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import nc.vo.wa.component.login.AuthorFlagData;
import nc.vo.wa.component.login.LoginVO;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.AppAbilityFlagVO;
import nc.vo.wa.component.struct.AppAbilityResultVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import org.apache.http.Header;

import wa.android.common.App;
import wa.android.common.AppModule;
import wa.android.common.util.AttachmentSaver;
import wa.android.config.ApiMethodNames;
import wa.android.config.IntentFactory;
import wa.android.config.PermissionManager;
import wa.android.config.ServletPaths;
import wa.android.dialog.DialogHelper;
import wa.android.u8.orderandproduct.R;
import wa.framework.network.response.ComponentResponse;

class LoginResponseHandler implements BaseActivity.OnResponseListener {

	final LoginHolder holder;
	LoginResponseHandler(LoginHolder holder) { this.holder = holder; }

	@Override
	public void onSuccess(ComponentResponse response) {
	    App.log('d', LoginActivity.class, "login responsed");
	    //cancel progress dialog.
	    holder.activity.progressDialog.dismiss();
	    // The session cookie is kept by BaseActivity; here the headers tell the version checks.
	    Header allcookieHeader[] = response.getHeaders(); //全部的响应头
	    // Header names are matched ignoring case; if a header repeats, its last value wins.
	    for (Header header : allcookieHeader) {
	    	// Any appunuses header turns component processing off, whatever its value; only the
	    	// three recognised values set a version field, and any other value sets none.
	    	if("appunuses".equalsIgnoreCase(header.getName())) {
	    		holder.activity.checkComponents = false;
	    		String version = header.getValue();
	    		if (version != null) {
		    		if (version.equalsIgnoreCase("appnoexixts")) {
		    			holder.activity.appNotExist = version;
		    		} else if (version.equalsIgnoreCase("appversiontolowers")) {
		    			holder.activity.versionTooLow = version;
		    		} else if (version.equalsIgnoreCase("appversiontohaigers")) {
		    			holder.activity.versionTooHigh = version;
		    		}
	    		}
	    	} else if("appupdateversion".equalsIgnoreCase(header.getName())) {
	    		holder.activity.appUpdateVersion = header.getValue();
	    	} else if("Updateurl".equalsIgnoreCase(header.getName())) {
	    		// Kept for LoginDialogListener, which opens it when the user accepts a type 1 or 3
	    		// prompt.
	    		holder.activity.updateUrl  = header.getValue();
	    	}
	    }
	    
	    // Checked in priority order: too low, too high, update available, app missing. Only the
	    // first match counts, e.g. both appversiontolowers and appupdateversion headers give
	    // updateType 1 with the too-low message.
	    String versionMessage = null;
	    if (holder.activity.versionTooLow != null) {
	    	versionMessage = "应用程序版本过低，不能使用,请尽快升级";
	    	holder.activity.updateType = 1;
	    	
	    } else if (holder.activity.versionTooHigh != null) {
	    	versionMessage = "如果使用该应用最新功能，请升级服务器";
	    	holder.activity.updateType = 2;
	    	
	    } else if (holder.activity.appUpdateVersion != null) {
	    	versionMessage = "请升级应用程序";
	    	holder.activity.updateType = 3;
	    	
	    } else if (holder.activity.appNotExist != null) {
	    	versionMessage = "服务器不支持该应用";
	    	holder.activity.updateType = 4;
	    }
	    
	    // Type 2 does not block login: processing is switched back on even though the appunuses
	    // header switched it off.
	    if (holder.activity.updateType == 2) {
	    	holder.activity.checkComponents = true;
	    }
	    
	    // Every other message blocks login; the dialog listener then opens the update link or
	    // finishes the activity.
	    if (versionMessage != null && holder.activity.updateType != 2) {
	    	holder.activity.checkComponents = false;
	    	DialogHelper.showOkCancel("更新提示", versionMessage, holder.activity, new LoginDialogListener(this));
	    }
	    
	    if (holder.activity.checkComponents) {
	    	WAComponentInstancesVO wacisvo = response.getComponentInstances();
		    if(wacisvo != null) {
		    	// hard code wacisvo's componnetid
		    	int loginflag = -1;
		        for(WAComponentInstanceVO waciVO : wacisvo.getWaci()) {
		        	// Null instances and actions are skipped, and the login action type is
		        	// compared ignoring case.
		        	if((waciVO != null) && "WA00001".equalsIgnoreCase(waciVO.getComponentid())) {
		        		String sessionid;
		        		for(Action action : waciVO.getActions().getActions()) {
		        			if((action != null) && ApiMethodNames.loginMethod.equalsIgnoreCase(action.getActiontype())) {
		        				ResResultVO res = action.getResresulttags();
		        				if(res != null) {
			        				int flag = res.getFlag();
			        				loginflag = flag;
			        				String desc = res.getDesc();
			        				// On flag 0 the session id comes from the instances' sp
			        				// object. Each service result then stores its service and
			        				// product ids, so with several results the last one's ids
			        				// remain.
			        				switch(flag) {
			        				case 0: //成功
		        						sessionid = wacisvo.getSp().getSessionid();
					                    holder.activity.writePreference("SESSION_ID_SP", sessionid);
					                    for(ServiceCodeRes scr : res.getServcieCodesRes().getScres()) {
					                    	String servicecode = scr.getServicecode(); //service id
					                    	String servicename = scr.getSrcname(); //service name
					                    	String productid = scr.getProductid(); //product id
					                    	
					                    	holder.activity.writePreference("SERVICE_ID", servicecode);
					                    	holder.activity.writePreference("PRODUCT_ID", productid);
					                    	for(Object obj : scr.getResdata().getList()) {
					                    		// Only LoginVO items are read. The attachment size
					                    		// goes to the static attachmentSize and to the
					                    		// attsize_settings preferences file, followed by
					                    		// user, group and operator details.
					                    		if(obj != null && obj instanceof LoginVO) {
					                    			LoginActivity.attachmentSize = ((LoginVO) obj).getAttsize();
					                    			SharedPreferences sp = holder.activity.getSharedPreferences("attsize_settings", Context.MODE_PRIVATE);
					                    			SharedPreferences.Editor edit = sp.edit();
					                    			edit.putString("attsize", LoginActivity.attachmentSize);
					                    			edit.commit();
					                    			
					                    			String usrid = ((LoginVO) obj).getUsrid();
					                    			String usrname = ((LoginVO) obj).getUsrname();
					                    			String groupcode = ((LoginVO) obj).getGroupcode();
					                    			String groupid = ((LoginVO) obj).getGroupid();
					                    			String groupname = ((LoginVO) obj).getGroupname();
					                    			
					                    			holder.activity.writePreference("USER_ID", usrid);
					                    			holder.activity.writePreference("USER_NAME", usrname);
					                    			holder.activity.writePreference("GROUP_ID", groupid);
					                    			holder.activity.writePreference("GROUP_CODE", groupcode);
					                    			holder.activity.writePreference("GROUP_NAME", groupname);
					                    			holder.activity.writePreference("OPERATOR_ID", ((LoginVO) obj).getOperatorid());
					                    			holder.activity.writePreference("OPERATOR_NAME", ((LoginVO) obj).getOperator());
					                    		}
					                    	}
					                    }
				                        holder.activity.messageView.setVisibility(View.INVISIBLE);
					                    // continue skips the failure branch below, which would
					                    // otherwise clear the session id just stored.
					                    continue;
			        				}
			        				//除0以外的情况
				                    holder.activity.writePreference("SESSION_ID_SP", null);
				                    // Any non-zero flag clears the stored session id and toasts
				                    // the server's description; loginflag still records that flag,
				                    // so the home screen is not opened.
				                    holder.activity.toastMsg(desc);
		        				}
		        			}
		        		}
		        	} else if((waciVO != null) && "WA00012".equalsIgnoreCase(waciVO.getComponentid())) {
		        		// WA00012 can carry three action types: function authorisation, app
		        		// abilities and the ability flag string; other types are ignored.
		        		for(Action action : waciVO.getActions().getActions()) {
		        			if((action != null) && ApiMethodNames.funcAuthorMethod.equalsIgnoreCase(action.getActiontype())) {
		        				ResResultVO res = action.getResresulttags();
		        				if(res != null) {
			        				int flag = res.getFlag();
			        				String desc = res.getDesc();
			        				if(flag == 0) { //成功
			        					// Only the first data item of the first service result is
			        					// read, as the authorisation flag string.
			        					String authorflag = ((AuthorFlagData)res.getServcieCodesRes().getScres().get(0).getResdata().getList().get(0)).getAuthorflag();
			        					PermissionManager.initPermissions(holder.activity, authorflag);
				        				// Returns from onSuccess as soon as any non-null module's
				        				// isAvailable gives true for the value of
				        				// initPermissions(activity, null). No later action, module
				        				// notification or home screen follows, and the toast
				        				// reports a login failure for lack of permission.
				        				for (AppModule module : App.modules) {
				        					if(module != null && module.isAvailable(PermissionManager.initPermissions(holder.activity, null))) {
				        						//没有权限使用该模块的所有功能
				        						holder.activity.toastMsg(holder.activity.getString(R.string.fail_Login) + holder.activity.getString(R.string.no_permission));
				        						return;
				        					}
				        				}
			        				} else {
			        					// A failed authorisation only shows the message; later
			        					// actions are still processed.
			        					holder.activity.toastMsg(desc);
			        				}
		        				}
		        			} else if ((action != null) && ApiMethodNames.appAbilityMethod.equalsIgnoreCase(action.getActiontype())) {
		        				ResResultVO res = action.getResresulttags();
		        				if(res != null) {
			        				int flag = res.getFlag();
			        				String desc = res.getDesc();
			        				if(flag == 0) { //成功
			        					AppAbilityResultVO vo = (AppAbilityResultVO)res.getServcieCodesRes().getScres().get(0).getResdata().getList().get(0);
			        					// Each ability value is recorded under a fixed key in the
			        					// permission set for the activity's appAbilityModule, e.g.
			        					// vo.getGps() under gps.
			        					PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("gps", vo.getGps());
			        					PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("record", vo.getRecord());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("camera", vo.getCamera());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("video", vo.getVideo());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("bluetooth", vo.getBlueTooth());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("telephone", vo.getTelephone());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("shortmessage", vo.getShortMessage());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("email", vo.getEmail());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("showorder", vo.getShowOrder());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("showproduct", vo.getShowProduct());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("editorder", vo.getEditOrder());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("dispatchorder", vo.getDispatchorder());
		        						PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putModuleAccess("returnorder", vo.getReturnorder());
			        				} else {
			        					holder.activity.toastMsg(desc);
			        				}
		        				}
		        			} else if ((action != null) && ApiMethodNames.appAbilityFlagMethod.equalsIgnoreCase(action.getActiontype())) {
		        				ResResultVO res = action.getResresulttags();
		        				if(res != null) {
			        				int flag = res.getFlag();
			        				String desc = res.getDesc();
			        				if(flag == 0) { //成功
			        					AppAbilityFlagVO vo = (AppAbilityFlagVO)res.getServcieCodesRes().getScres().get(0).getResdata().getList().get(0);
		        						// The comma-separated flags are used only when their count
		        						// equals the number of dispatch keys. Parts 0 to 3 go to
		        						// dispatchorder, returnorder, changepassword and
		        						// samodifyauth, e.g. "a,b,c,d" with four keys sets
		        						// dispatchorder to a and samodifyauth to d.
		        						String[] strs = vo.getAppabilityflag().split(",");
		        						if(strs.length == PermissionManager.getDispatchKeys().length) {
					        				PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putDispatchAccess("dispatchorder", strs[0], holder.activity);
					        				PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putDispatchAccess("returnorder", strs[1], holder.activity);
					        				PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putDispatchAccess("changepassword", strs[2], holder.activity);
					        				PermissionManager.initPermissions(holder.activity.appAbilityModule, null).putDispatchAccess("samodifyauth", strs[3], holder.activity);
		        						}
			        				} else {
			        					//否则失败
			        					holder.activity.toastMsg(desc);
			        				}
		        				}
		        			}
		        		}
		        	}
		        }
		    	// Each non-null module receives the component instances before the home screen
		    	// starts.
		    	if (loginflag == 0) {//登录成功
		    		for (AppModule module : App.modules) {
						if(module != null) {
							module.onInstancesLoaded(response.getComponentInstances());
						}
					}
		    		
		    		String serverAddress = ServletPaths.getServerAddress(holder.activity);
		    		String prefixUrl = "temp";
		    		if (!serverAddress.equalsIgnoreCase("") && serverAddress.contains(":")) {
		    			try {
		    				prefixUrl = (String) serverAddress.subSequence(serverAddress
		    						.lastIndexOf("/") + 1, serverAddress
		    						.lastIndexOf(":"));
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
		    		}
		    		/** 设置附件服务器地址前缀 */
		    		AttachmentSaver.setPrefix(prefixUrl);
		    		
		    		// enter to another view
		    		Intent intent = IntentFactory.createHomeIntent(holder.activity.getBaseContext());
			        holder.activity.startActivity(intent);
		    		// The login activity is finished only when finishOnLogin is set; otherwise it
		    		// remains on the back stack under the home screen.
		    		if(holder.activity.finishOnLogin != null) {
		    			holder.activity.finish();
		    		}
		    	}
		    } else {
		    	// A success response without component instances is only reported by toast; no
		    	// login data is stored and login does not go on.
		    	holder.activity.toastMsg("erro login response");
		    }
	    }
	}

	@Override
	public void onFailure(ComponentResponse response) {
	    // Only the progress dialog is closed; no message is shown and no preference changes.
	    App.log('d', LoginActivity.class, "login fail responsed");
	    //将progressDialog关闭
	    holder.activity.progressDialog.dismiss();
	}

}
