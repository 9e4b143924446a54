/*
 * Bridges calls from a hybrid web page to native Android features: each public method is an action
 * named after itself, takes a callbackId and a JSON param string, and is tagged with
 * ActionAnnotation saying whether it answers at once. Synchronous actions return their answer
 * directly, mostly as JSON text, while the others open a dialog or a screen and answer later
 * through ResponeUtil.callJsNew with the same callbackId. Many actions return a CallbackHandler
 * whose onCallback receives the result the launched screen produces, and only then is the page
 * answered. All actions share the host Activity in mContext and the page in mWebview, and the
 * inherited actions map is keyed by action name, as getallmethod and checkmethod show. Text
 * answers use getSingleString, which wraps a value in double quotes so the page receives it as a
 * JSON string.
 */
package com.belrebex.core.common.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.autosign.AutoSignManager;
import com.zendarel.chat.CommonHelper;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.chat.PictureVoFactory;
import com.zendarel.dp.DbManager;
import com.zendarel.message.Message2;
import com.zendarel.page.PageRouter;
import com.zendarel.link.LinkHandler;
import com.zendarel.repo.RepoProvider;
import com.zendarel.task.Task2;
import com.zendarel.team.TeamRepository;
import com.zendarel.team.TeamService;
import com.zendarel.thirdparty.PayManager;
import com.zendarel.thirdparty.PayResult;
import com.zendarel.share.ShareHelper;
import com.zendarel.share.ShareManager;
import com.zendarel.time.TimeUtils;
import com.zendarel.utils.BitmapUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.FileHelper;
import com.zendarel.utils.JsonUtils;
import com.zendarel.utils.PackageUtils;
import com.zendarel.utils.FileNameUtils;
import com.zendarel.utils.ThreadUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DebugLog;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.FileUriHelper;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.utils.ResultPair;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.ScreenHelper;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.dialog.ShareDialog;
import com.belrebex.base.core.widget.timepicker.DateAndCustomDialog;
import com.belrebex.base.core.widget.timepicker.SingleWheelDialog;
import com.belrebex.base.core.widget.timepicker.ThreeWheelDialog;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.base.core.widget.timepicker.TwoWheelDialog;
import com.belrebex.base.core.widget.timepicker.model.CascadeVo;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.AppContext;
import com.belrebex.core.common.BaseWebviewFragment;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.LocationRequest;
import com.belrebex.core.common.RootWebViewFragment;
import com.belrebex.core.common.jsbridge.model.CompanyVo;
import com.belrebex.core.common.jsbridge.model.SelectFileModel;
import com.belrebex.core.common.jsbridge.model.TextVo;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventUpdateCardData;
import com.belrebex.core.eventbus.EventUpdateWork;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.core.widget.dialog.FuncIntroDialogV2;
import com.belrebex.core.widget.dialog.MultiChoiceDialog;
import com.belrebex.core.widget.dialog.SelectDialog;
import com.belrebex.core.widget.dialog.SingleChoiceDialog;
import com.belrebex.qoffice.biz.activity.ActivityDetailActivity;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.autograph.AutographActivity;
import com.belrebex.qoffice.biz.autograph.NativeMarkActivity;
import com.belrebex.qoffice.biz.autograph.PdfMarkHelper;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.NewDocumentMark;
import com.belrebex.qoffice.biz.autograph.model.PdfPageData;
import com.belrebex.qoffice.biz.bonus.presenter.SendBonusActivity;
import com.belrebex.qoffice.biz.camera.CameraHelper;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.filelist.FileListActivity;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.clouddisk.sharefilelist.ShareFileListActivity;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.contacts.InviteActivity;
import com.belrebex.qoffice.biz.contacts.InviteAllActivity;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.ShortNumActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgCacheManager;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.selectperson.SelectPersonNewActivity;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.DataTranslateActivity;
import com.belrebex.qoffice.biz.login.InputPhoneActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.OutsideActivity;
import com.belrebex.qoffice.biz.meetingroom.MeetingRoomUtils;
import com.belrebex.qoffice.biz.meetingroom.RoomAdminManagerActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomManagerActivity;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.open.ui.PickAreaActivity;
import com.belrebex.qoffice.biz.open.ui.PickIndustryActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.recording.RecordingActivity;
import com.belrebex.qoffice.biz.redpacket.PacketRecordsActivity;
import com.belrebex.qoffice.biz.redpacket.SendSinglePacketActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.trail.presenter.record.TrailRecordActivity;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.biz.video.ui.CameraActivity;
import com.belrebex.qoffice.biz.work.ManagerWorkActivity;
import com.belrebex.qoffice.biz.work.MoreToolsActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.CreateOrEditMeetActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetingListActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.qoffice.file.model.FileInfo;
import com.belrebex.qoffice.widget.CascadeActivity;
import com.belrebex.qoffice.widget.SecretDialog;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.uban.ApiConfig;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaController extends BaseController {
	/**
	 * Host activity for every dialog, toast and screen this controller opens; close() and the
	 * team-dissolve flow finish it.
	 */
	Activity mContext;
	/**
	 * Page that receives every later answer; callbacks address it by callbackId, and outershare
	 * also reads its current URL.
	 */
	ProxyWebview mWebview;

	public SchemaController(Activity context, ProxyWebview webview) {
		this.mContext = context;
		mWebview = webview;
	}

	/**
	 * Returns the fixed JSON object {"version":"1.0.4"} as the direct result; nothing is sent
	 * through callbackId.
	 */
	@ActionAnnotation(isAsyn = false)
	public String getversion(String callbackId, String param) {
		Map<String, String> map = new HashMap<>();
		map.put("version", "1.0.4");
		return DensityUtils.toJson(map);
	}

	/**
	 * Returns {"id": ...} with the identifier from DensityUtils.getDeviceId, built from the host
	 * activity on each call.
	 */
	@ActionAnnotation(isAsyn = false)
	public String getidentification(String callbackId, String param) {
		Map<String, String> map = new HashMap<>();
		map.put("id", DensityUtils.getDeviceId(mContext));
		return DensityUtils.toJson(map);
	}

	/**
	 * Returns every key of the inherited actions map as a JSON array. The order follows that map's
	 * iteration order, not the order of methods in this class.
	 */
	@ActionAnnotation(isAsyn = false)
	public String getallmethod(String callbackId, String param) {
		List<String> methodList = new ArrayList<>();
		for (String key : actions.keySet()) {
			methodList.add(key);
		}
		return DensityUtils.toJson(methodList);
	}

	/**
	 * Answers "true" or "false" as plain text. Below API 23 it is "true" without checks; from 23
	 * the overlay permission must be granted; from 28 READ_CALL_LOG must be granted as well.
	 * Example: on API 29 with overlays allowed but the call log denied, the answer is "false".
	 */
	@ActionAnnotation(isAsyn = false)
	public String hascallpermision(String callbackId, String param) {
		if (Build.VERSION.SDK_INT >= 23) {
			boolean needCallPermission = false;

			if (Build.VERSION.SDK_INT >= 28) {
				needCallPermission = !DensityUtils.isPermissionGranted("android.permission.READ_CALL_LOG");
			}

			if (!Settings.canDrawOverlays(mContext) || needCallPermission) {
				return "false";
			}
		}
		return "true";
	}

	/**
	 * Uses the same two checks as hascallpermision but acts on them: a confirm dialog leads either
	 * to the READ_CALL_LOG request and then overlay settings, or straight to overlay settings.
	 * Below API 23 it does nothing, and nothing is sent back, so the page has to ask
	 * hascallpermision again afterwards.
	 */
	@ActionAnnotation(isAsyn = false)
	public void requestcallpermision(String callbackId, String param) {
		if (Build.VERSION.SDK_INT >= 23) {
            boolean needCallPermission = false;

            if (Build.VERSION.SDK_INT >= 28) {
                needCallPermission = !DensityUtils.isPermissionGranted("android.permission.READ_CALL_LOG");
            }

            // needCallPermission is reassigned above, so a final copy is needed for the lambda to
            // capture it.
            final boolean finalNeedCallPermission = needCallPermission;

            ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.setConfirmListener(() -> {
                if (finalNeedCallPermission) {
                    // Notices are suppressed for the span of the runtime request; the subscriber
                    // turns suppression off as its first step, whether the permission was granted
                    // or not.
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).setSuppressNotice(true);
                    }
                    new RxPermissions(mContext).request(new String[]{"android.permission.READ_CALL_LOG"}).subscribe(aBoolean -> {

                        if (mContext instanceof AppBaseActivity) {
                            ((AppBaseActivity) mContext).setSuppressNotice(false);
                        }

                        // Granted: only the overlay permission is left, and its settings page
                        // opens only when it is still missing.
                        if(aBoolean){
                            if (!Settings.canDrawOverlays(mContext)) {
                                CommonHelper.openOverlaySettings(mContext);
                            }
                        } else {
                            // Denied: an explanation dialog is shown, and a true answer from it
                            // continues exactly as the granted branch does.
                            CommonHelper.showPermissionDialog(mContext, "开启通话记录权限才能正常使用来电识别", new ResultCallback<Boolean>() {
                                @Override
                                public void onDataReceived(Boolean aBoolean) {
                                    if (aBoolean) {
                                        if (!Settings.canDrawOverlays(mContext)) {
                                            CommonHelper.openOverlaySettings(mContext);
                                        }
                                    }
                                }

                                @Override
                                public void onException(int errorCode, String errorMsg) {

                                }

                                @Override
                                public void onProgress(Object data, int progress) {

                                }
                            });
                        }

                    });

                } else {
                    // No call-log permission is needed here (below API 28 or already granted), so
                    // the dialog leads straight to overlay settings.
                    CommonHelper.openOverlaySettings(mContext);
                }
            });
            confirmDialog.setTitleAndContent(mContext.getString(R.string.setting_call_h), mContext.getString(R.string.set_alert_permission));
            confirmDialog.setConfirmText(mContext.getString(R.string.go_to_setting));
            confirmDialog.show();
        }
	}

	/**
	 * Returns 1 when param's "method" names a key present in the actions map, else 0. Empty param,
	 * invalid JSON, a missing or empty "method" and unknown names all give 0; {"method":""} is
	 * rejected before any lookup.
	 */
	@ActionAnnotation(isAsyn = false)
	public int checkmethod(String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				String method = object.optString("method");
				if (!TextUtils.isEmpty(method)) {
					if (actions.get(method) != null) {
						return 1;
					}
				}
			} catch (JSONException ignored) {

			}
		}
		return 0;
	}

	/**
	 * Missing keys keep the defaults timeout 10, accuracy 100, category 0 and location 0. The
	 * request starts at once; the returned handler turns the later EventLocation into JSON and
	 * sends it, and drops it if there is no page.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<EventLocation> getlocation(final String callbackId, String param) {
		int category = 0;
		int timeout = 10;
		int accuracy = 100;
		int location = 0;
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				category = object.optInt("category");
				timeout = object.optInt("timeout", timeout);
				accuracy = object.optInt("accuracy", accuracy);
				object.optInt("sdk");
				location = object.optInt("location");
			} catch (JSONException ignored) {

			}
		}
		LocationRequest request = new LocationRequest(category, accuracy,timeout,location);
		request.start(mContext);
		return new CallbackHandler<EventLocation>() {
			@Override
			public void onCallback(EventLocation location) {
				if (mWebview != null) {
					ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(location));
				}
			}
		};
	}

	/**
	 * optDouble yields NaN for a missing lat or lng and that value is passed to the map screen
	 * unchanged; empty param opens nothing.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openmap(String callbackId, String param) {
		if (TextUtils.isEmpty(param)) {
			return;
		}
		try {
			JSONObject object = new JSONObject(param);
			double lat = object.optDouble("lat");
			double lng = object.optDouble("lng");
			String name = object.optString("name");
			String address = object.optString("address");
            PositionLookActivity.start(mContext, name, address, lat, lng);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens a URL either as an app with an access token or in a new in-app web view. Everything
	 * depends on a parsable param with a "url" key; any JSON error opens nothing and sends no
	 * answer.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openurl(String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				// getString throws when "url" is missing, so the catch below ends the action
				// before anything opens.
				String url = object.getString("url");
				int tokenInt = object.optInt("token");
				String appId = object.optString("appid");
				int tokenType = object.optInt("tokenType");
				long scopeId = object.optLong("scopeId");
				// Only the value 1 turns token handling on; 0, 2 or a missing key all mean no
				// token.
				boolean token = tokenInt == 1 ? true : false;
				Integer cookieInt = object.optInt("cookie");
				boolean cookie = (cookieInt != null && cookieInt == 1) ? true : false;
				String inputParam = object.optString("param");
				boolean closeRefresh = object.optInt("closerefresh") == 1;
				// With closerefresh set to 1 the new page is handed the action "refresh" instead
				// of this call's callbackId.
				String action = closeRefresh ? "refresh" : callbackId;
				int noDefaultMenu = object.optInt("noDefaultMenu");
				long orgId = object.optLong("orgid");
				// The token path also needs an appid; token=1 without appid falls through to the
				// plain web view.
				if (token && !TextUtils.isEmpty(appId)) {
					// A missing or zero tokenType is replaced by 4 before the app is opened.
					if (tokenType == 0) {
						tokenType = 4;
					}
					CommonHelper.openAppWithOrg(mContext, appId, inputParam, url, tokenType, cookie, scopeId);
				} else {
					// The extra param string is appended to the URL and may carry its own orgid,
					// which overrides the JSON one. Example: {"orgid":5,"param":"orgid=12&a=b"}
					// opens with orgId 12; a non-numeric value makes Long.valueOf throw, the catch
					// keeps 5.
					if (!TextUtils.isEmpty(inputParam)) {
						url = DensityUtils.appendParams(url, "", inputParam);
						try {
							Map<String, String> params = DensityUtils.parseParams(inputParam);
							if (params != null) {
								String tempOrgId = params.get("orgid");
								if (!TextUtils.isEmpty(tempOrgId)) {
									orgId = Long.valueOf(tempOrgId);
								}
							}
						} catch (Exception ignored) {

						}
					}

					// The menu flag passed here is true unless noDefaultMenu is exactly 1.
					CommonWebViewActivity.start(mContext, url, cookie, noDefaultMenu != 1,
							orgId, action);
				}
			} catch (JSONException ignored) {

			}
		}
	}

	/**
	 * Opens an app with the default org; unlike openurl the token type is fixed at 4 and cookies
	 * are off.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openapp(String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				String appId = object.optString("appid");
				String inputParam = object.optString("param");
				String backUrl = object.optString("url");
				CommonHelper.openAppWithDefaultOrg(mContext, appId, inputParam, backUrl, 4, false);
			} catch (JSONException ignored) {

			}
		}
	}

	/**
	 * Passes appid, action and orgid straight to CommonHelper.openAppRedirect; a missing orgid
	 * becomes 0.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openshortcut(String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				String appId = object.optString("appid");
				String action = object.optString("action");
				long orgId = object.optLong("orgid");
				CommonHelper.openAppRedirect(mContext, appId, action, orgId);
			} catch (JSONException ignored) {
			}
		}
	}

	/**
	 * Opens the meeting editor without any data from param; the handler answers "{}" whatever the
	 * screen returns, so the page learns only that it finished.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Void> createmeeting(final String callbackId, String param) {
		CreateOrEditMeetActivity.start(mContext, 0L, 144);
		return new CallbackHandler<Void>() {
			@Override
			public void onCallback(Void aBoolean) {
				ResponeUtil.callJsNew(mWebview, callbackId, "{}");
			}
		};
	}

	/**
	 * Fills a remind from param and opens its editor; the handler answers "{}" without details of
	 * what was saved. Empty param opens an empty remind.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Void> createremind(final String callbackId, String param) {
		try {
			TeamRemindVo remindVo = new TeamRemindVo();
			if (!TextUtils.isEmpty(param)) {
				JSONObject object = new JSONObject(param);
				remindVo.setContent(object.optString("content"));
				long time = object.optLong("time");
				// A positive time means a timed send at that moment; 0 or a missing key means the
				// remind is not timed.
				if (time > 0) {
					remindVo.setSendTime(time);
					remindVo.setIsTimingSend(true);
				} else {
					remindVo.setIsTimingSend(false);
				}
				JSONObject extra = object.optJSONObject("extra");
				if (extra != null) {
					remindVo.setExtra(extra.toString());
				}
				// The users array is parsed into members; when it is absent the members keep
				// whatever a new TeamRemindVo holds.
				JSONArray usersArray = object.optJSONArray("users");
				if (usersArray != null) {
					List<TeamRemindMemberVo> users = DensityUtils.fromJson(usersArray.toString(), new TypeToken<List<TeamRemindMemberVo>>(){});
					remindVo.setMembers(users);
				}
				// The source mark 4 is set only inside this branch, so an empty param leaves it
				// unset.
				remindVo.setFromSource(4);
			}
			CreateOrEditTeamRemindActivity.start(mContext, remindVo, 142);
		} catch (JSONException e) {
		}
		return new CallbackHandler<Void>() {
			@Override
			public void onCallback(Void aBoolean) {
				ResponeUtil.callJsNew(mWebview, callbackId, "{}");
			}
		};
	}

	/**
	 * Opens the new-remind editor prefilled from param and, once it returns, answers "{}" and may
	 * also send a link message built from eid and gid.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Void> creatematter(final String callbackId, String param) {
		String eid = null;
		String gid = null;
		try {
			TeamRemindVo remindVo = new TeamRemindVo();
			if (!TextUtils.isEmpty(param)) {
				JSONObject object = new JSONObject(param);
				String uid = object.optString("uid");
				String name = object.optString("name");
				String content = object.optString("content");
				String type = object.optString("type");
				// Type "approve" with a URL stores {"url": ...} as extra and sets source 3;
				// "approve" without a URL sets neither.
				if (!TextUtils.isEmpty(type) && type.equals("approve")) {
					String url = object.optString("url");
					if (!TextUtils.isEmpty(url)) {
						Map<String, String> map = new HashMap<>();
						map.put("url", url);
						remindVo.setFromSource(3);
						String json = DensityUtils.toJson(map);
						remindVo.setExtra(json);
					}
				}
				// A single member is added only when both uid and name are present; otherwise
				// members keep their default.
				if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
					List<TeamRemindMemberVo> members = new ArrayList<>();
					TeamRemindMemberVo member = new TeamRemindMemberVo(uid, name);
					members.add(member);
					remindVo.setMembers(members);
				}
				remindVo.setContent(content);

				// optString gives "" for a missing key, so once a non-empty param parses, both
				// values are non-null and the callback sends a message even with empty ids; they
				// stay null when param is empty or parsing fails earlier.
				eid = object.optString("eid");
				gid = object.optString("gid");
			}

			CreateOrEditNewRemindActivity.start(mContext, remindVo, 143);
		} catch (Exception ignored) {
		}
		final String finalEid = eid;
		final String finalGid = gid;
		return new CallbackHandler<Void>() {
			@Override
			public void onCallback(Void aBoolean) {
				ResponeUtil.callJsNew(mWebview, callbackId, "{}");
				// After answering the page, the message is sent; when sendMessage reports false,
				// LinkHandler.reset() is called.
				if (finalEid != null && finalGid != null) {
					if (!LinkHandler.sendMessage(Message2.create(finalEid, finalGid))) {
						LinkHandler.reset();
					}
				}
			}
		};
	}

	/**
	 * Same flow as creatematter for a calendar entry: fields come from param, missing beginTime or
	 * endTime become 0, and the callback answers "{}" and may send the eid/gid message.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Void> createcalendar(final String callbackId, String param) {
		String eid = null;
		String gid = null;
		try {
			CalendarVo calendarVo = new CalendarVo();
			if (!TextUtils.isEmpty(param)) {
				JSONObject object = new JSONObject(param);
				//设置内容
				calendarVo.setContent(object.optString("content"));
				//设置描述信息
				calendarVo.setDesc(object.optString("desc"));
				//是否是全天
				calendarVo.setIsWholeDay(object.optBoolean("wholeDay"));
				//设置日程开始时间
				calendarVo.setBeginTime(object.optLong("beginTime"));
				//设置日程结束时间
				calendarVo.setEndTime(object.optLong("endTime"));

				eid = object.optString("eid");
				gid = object.optString("gid");
				JSONArray usersArray = object.optJSONArray("users");
				if(usersArray != null) {
					List<TeamRemindMemberVo> users = DensityUtils.fromJson(usersArray.toString(), new TypeToken<List<TeamRemindMemberVo>>() {
					});
					calendarVo.setMembers(users);
				}
			}
			CreateOrEditCalendarActivity.start(mContext, calendarVo, 141);
		} catch (Exception ignored) {
		}
		final String finalEid = eid;
		final String finalGid = gid;
		return new CallbackHandler<Void>() {
			@Override
			public void onCallback(Void aBoolean) {
				ResponeUtil.callJsNew(mWebview, callbackId, "{}");
				if (finalEid != null && finalGid != null) {
					if (!LinkHandler.sendMessage(Message2.create(finalEid, finalGid))) {
						LinkHandler.reset();
					}
				}
			}
		};

	}


	/**
	 * Admin status 2 or 3 opens RoomManagerActivity; any other status, including that of a missing
	 * orgid read as 0, opens RoomAdminManagerActivity.
	 */
	@ActionAnnotation(isAsyn = false)
	public void managemeetingroom(String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				long orgID = object.optLong("orgid");
				int adminStatus = MeetingRoomUtils.getAdminStatus(orgID);
				if(adminStatus == 2 || adminStatus == 3) {
                    RoomManagerActivity.start(mContext, orgID);
                }else{
                    RoomAdminManagerActivity.startForOrg(mContext, orgID);
                }

			} catch (Exception ignored) {
			}
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void feedback(String callbackId, String param) {
		FeedbackActivity.start(mContext);
	}

	@ActionAnnotation(isAsyn = false)
	public void collection(String callbackId, String param) {
		CollectionsListActivity.start(mContext);
	}

	/**
	 * Shares a link card or an image to one of four targets chosen by "type" and answers
	 * {"type":N} once the handler is called. An empty param shares nothing and still returns a
	 * handler that answers {"type":0}.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Void> outershare(final String callbackId, String param) {
		int type = 0;

		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				// getInt throws when "type" is missing, before type changes, so nothing is shared
				// and the answer is {"type":0}.
				type = object.getInt("type");
                String title = object.optString("title");
                String desc = object.optString("desc");
                String link = object.optString("link");
                String pic = object.optString("pic");
                String action = object.optString("action");
                int contentType = object.optInt("contentType");
				String eid = object.optString("eid");
				String gid = object.optString("gid");
				// Without a link the card points at the page currently shown in the web view.
				if(TextUtils.isEmpty(link) && mWebview != null){
					link = mWebview.getUrl();
				}
				// Without a picture the default share picture is used, so the image modes then
				// decode that default.
				if(TextUtils.isEmpty(pic)){
					pic = ApiConfig.DEFAULT_SHARE_PIC;
				}
				switch (type) {
					// Types 1 and 2 differ only in the boolean given to ShareManager. Type 1
					// ignores contentType values other than 0 and 1, while type 2 treats every
					// non-zero value as an image.
					case 1:
						if (contentType == 0) {
							ShareManager.getInstance().share(mContext, false, title, desc, pic, link);
						} else if (contentType == 1) {
							Bitmap bitmap = BitmapUtils.decodeBitmap(pic);
							ShareManager.getInstance().share(mContext, false, bitmap);
						}
						break;
					case 2:
						if (contentType == 0) {
							ShareManager.getInstance().share(mContext, true, title, desc, pic, link);
						} else {
							Bitmap bitmap = BitmapUtils.decodeBitmap(pic);
							ShareManager.getInstance().share(mContext, true, bitmap);
						}
						break;
					case 3:
						if (contentType == 0) {
							// contentType 0 forwards a message of type 10 carrying an assistant
							// card built from link, desc, pic and action, with eid and gid passed
							// on.
							ForwardMessageVo vo = new ForwardMessageVo();
							vo.setType(10);
							vo.setContent(title);
							AssistantVo assistantVo = new AssistantVo();
							assistantVo.setUrl(link);
							assistantVo.setContent(desc);
							assistantVo.setImage(pic);
							assistantVo.setAction(action);
							vo.setAssistant(assistantVo);
							SelectChatActivity.start(mContext, vo,true,eid,gid,146);
						} else if (contentType == 1) {
							// contentType 1 decodes the picture, saves it as JPEG at quality 100
							// under a random UUID name, and sets the path only if saving
							// succeeded; width and height come from the decoded bitmap.
							Bitmap bitmap = BitmapUtils.decodeBitmap(pic);
							PictureVo pictureVo = new PictureVo();
							pictureVo.setWidth(bitmap.getWidth());
							pictureVo.setHeight(bitmap.getHeight());
							File file = new File(FileHelper.getImageDir(mContext), UUID.randomUUID()
									+ ".jpg");
							if (BitmapUtils.saveBitmap(file.getAbsolutePath(), bitmap, 100)) {
								pictureVo.setPath(file.getAbsolutePath());
							}
							ForwardMessageVo vo = new ForwardMessageVo();
							vo.setPicture(pictureVo);
							vo.setType(2);
							SelectChatActivity.start(mContext, vo, 146);
						}

						break;
	                // Type 4 goes through ShareHelper; any non-zero contentType shares a decoded
	                // bitmap.
	                case 4:
                        if (contentType == 0) {
                            ShareHelper.getInstance().share(mContext, title, desc, pic, link);
                        } else {
							Bitmap bitmap = BitmapUtils.decodeBitmap(pic);
                            ShareHelper.getInstance().shareBitmap(mContext, bitmap);
                        }
                        break;
					default:
						break;

				}
			} catch (Exception ignored) {
			}
		}

		// The type read above is copied into a final local for the handler. Example: type 3 gives
		// {"type":3}, even if sharing itself failed inside the try.
		final int finalType = type;
		return new CallbackHandler<Void>() {
			@Override
			public void onCallback(Void aBoolean) {
				ResponeUtil.callJsNew(mWebview, callbackId, "{\"type\":" + finalType + "}");
			}
		};
	}

	/**
	 * Sends a message with flags 1 only when both belrebexId and moduleId are above 0, and
	 * converts both ids to strings. Example: moduleId 7 with belrebexId 0 sends nothing.
	 */
	@ActionAnnotation(isAsyn = false)
	public void pagestat(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			String eventId = object.optString("eventId");
			String content = object.optString("param");
			int belrebexId = object.optInt("belrebexId");
			int moduleId = object.optInt("moduleId");
			if (belrebexId > 0 && moduleId > 0) {
				Message2 message = new Message2(eventId, moduleId + "", belrebexId + "");
				if (!TextUtils.isEmpty(content)) {
					message.setContent(content);
				}
				LinkHandler.sendMessageWithFlags(message, 1);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Opens a person selector whose arguments depend on the filter: "unactived" uses 520 and 65,
	 * anything else 512 and 69. The handler texts the chosen users with desc; if param does not
	 * parse, no selector opens and the content stays "".
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<List<UserVo>> msgshare(final String callbackId, String param) {
		String content = "";
		try {
			JSONObject object = new JSONObject(param);
			content = object.optString("desc");

			String filter = object.optString("filter");
			if("unactived".equals(filter)){
				SelectPersonActivity.startWithNeedType(mContext, 520, 50, 0, 65, 113);
			}else{
				SelectPersonActivity.startWithNeedType(mContext, 512, 50, 0, 69, 113);
			}

		} catch (Exception ignored) {
		}

		final String finalContent = content;
		return new CallbackHandler<List<UserVo>>() {
			@Override
			public void onCallback(List<UserVo> userVos) {
				CommonHelper.sendSmsToUsers(mContext, userVos, finalContent);
			}
		};
	}


	/**
	 * Builds one JSON object per organization for the page: orgId as a string, a URL-encoded
	 * orgName and deptName, a department list, and the user's own name there when known. orgId 0
	 * means every organization, any other value keeps only that one.
	 */
	@ActionAnnotation(isAsyn = false)
	public String getorglist(String callbackId, String param) {
        long orgId = 0L;
        try {
            JSONObject object = new JSONObject(param);
            orgId = object.optLong("orgId");
        } catch (Exception e) {

        }

        try {
			List<OrgAndBranchVO> orgAndBrachs = RepoProvider.getInstance().getContactGroupRepo().getOrgAndBranches();
			List<Map<String, Object>> orgList = new ArrayList<>();
			// Rows of the current user, keyed by org id; when two rows share an org id, the later
			// one wins.
			List<UserVo> userVos = AppContext.getInstance().getContactsDbManager().getUserVosByUid(Long.valueOf(AccountManager2.getInstance().getUserId()));
			Map<Long, UserVo> onCallOrgIds = new HashMap<>();
			if(userVos != null && userVos.size() > 0){
                for(UserVo userVo : userVos){
                    onCallOrgIds.put(userVo.orgId, userVo);
                }
            }
			if (orgAndBrachs != null && orgAndBrachs.size() > 0) {
				for (OrgAndBranchVO orgAndBranchVO : orgAndBrachs) {
					if(orgAndBranchVO.organizationVo == null){
						continue;
					}
					// Entries without an organization are skipped, and so are other orgs when a
					// filter is set.
					if(orgId != 0 && orgId != orgAndBranchVO.organizationVo.getId()){
						continue;
					}
					Map<String, Object> map = new HashMap<>();
					map.put("orgId", String.valueOf(orgAndBranchVO.organizationVo.getId()));
					// URLEncoder uses UTF-8 and form encoding, so "A B" becomes "A+B"; department
					// names in the list below are left as they are.
					map.put("orgName", URLEncoder.encode(orgAndBranchVO.organizationVo.getName(), "UTF-8"));
					if(orgAndBranchVO.branchVos != null && orgAndBranchVO.branchVos.size() > 0){
						List<Map<String, String>> depts = new ArrayList<>();
						// deptName is the name of the first branch only; an org without branches
						// gets deptName "" and no departments key.
						map.put("deptName", URLEncoder.encode(orgAndBranchVO.branchVos.get(0).getName(), "UTF-8"));
						for(IBranchVo branchVo : orgAndBranchVO.branchVos){
							Map<String, String> deptMap = new HashMap<>();
							deptMap.put("id", String.valueOf(branchVo.getDepartmentId()));
							deptMap.put("name", branchVo.getName());
							depts.add(deptMap);
						}
						map.put("departments", depts);

					}else{
						map.put("deptName", "");
					}
					UserVo user = onCallOrgIds.get(orgAndBranchVO.organizationVo.getId());
					if(user != null){
						map.put("userName", URLEncoder.encode(user.name, "UTF-8"));
					}
					orgList.add(map);
                    // Once the requested org has been added, the loop stops.
                    if (orgId != 0 && orgId == orgAndBranchVO.organizationVo.getId()) {
                        break;
                    }
				}
			}
			if (orgList.size() > 0) {
				return DensityUtils.toJson(orgList);
			}
			// getSingleString("") is two quote characters, so with no match the page gets an empty
			// JSON string, not an empty array; any exception above returns null instead.
			return getSingleString("");
		} catch (Exception w) {
			return null;
		}
	}

	/**
	 * Returns {"service": ..., "code": ...}, with the operator service turned into a string.
	 */
	@ActionAnnotation(isAsyn = false)
	public String getoperator(String callbackId, String param) {
		Map<String, String> map = new HashMap<>();
		map.put("service", String.valueOf(AccountManager2.getInstance().getOperatorService()));
		map.put("code", AccountManager2.getInstance().getOperatorCode());
		return DensityUtils.toJson(map);
	}

	/**
	 * Shows title and message in a plain confirm dialog and sends nothing back; invalid JSON shows
	 * nothing.
	 */
	@ActionAnnotation(isAsyn = false)
	public void alert(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			String title = object.optString("title");
			String msg = object.optString("msg");
			ConfirmDialog dialog = new ConfirmDialog(mContext);
			dialog.setTitleAndContent(title, msg);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a two-button dialog and answers the quoted text "ok" or "cancel" through callbackId;
	 * custom labels replace the defaults only when non-empty.
	 */
	@ActionAnnotation(isAsyn = true)
	public void confirm(final String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			String title = object.optString("title");
			String msg = object.optString("msg");
			String ok = object.optString("ok");
			String cancel = object.optString("cancel");
			int noCancel = object.optInt("nocancel");
			ConfirmDialog dialog = new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("ok"));
				}
			});
			// With nocancel set to 1 no cancel listener is set, so only "ok" can be sent.
			if (noCancel == 1) {
				dialog.showSingleButton();
			} else {
				dialog.setCancelListener(new ConfirmDialog.DialogCallback() {
					@Override
					public void onCancel() {
						ResponeUtil.callJsNew(mWebview, callbackId, getSingleString("cancel"));
					}
				});
				if (!TextUtils.isEmpty(cancel)) {
					dialog.setCancelText(cancel);
				}
			}
			dialog.setCancelable(false);
			dialog.setTouchOutsideCancelable(false);
			dialog.setTitleAndContent(title, msg);
			if (!TextUtils.isEmpty(ok)) {
				dialog.setConfirmText(ok);
			}

			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Asks for one line of text and answers it as a quoted string on confirm. No cancel listener
	 * is set, so cancelling sends nothing back.
	 */
	@ActionAnnotation(isAsyn = true)
	public void prompt(final String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			String title = object.optString("title");
			String msg = object.optString("msg");
			String hint = object.optString("placeholder");
			int textLength = object.optInt("textLength");
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View view = layoutInflater.inflate(R.layout.dialog_edit_text, null);
			// The layout comes from one R class and the field id from com.belrebex.haxc.R; both
			// have to refer to the same layout for the cast to work.
			final EditText dialogEditTextContent = (EditText) view.findViewById(com.belrebex.haxc.R.id.editText);
			dialogEditTextContent.setHint(hint);

            // A positive textLength caps input, e.g. 20 stops typing at 20 characters; 0 or a
            // missing key leaves it unlimited.
            if (textLength > 0) {
                dialogEditTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
            }

			ConfirmDialog dialog = new ConfirmDialog(mContext, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					String content = dialogEditTextContent.getText().toString();
					ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(content));
					// The keyboard is hidden after the answer is sent, using the token of the
					// dialog's custom view.
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context
							.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			});
			dialog.setTitleAndContent(title, msg);
			dialog.setCustomView(view);
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Multi-line version of prompt. confirmText and cancelText are passed as read, so a missing
	 * key sets an empty label, unlike prompt and confirm.
	 */
	@ActionAnnotation(isAsyn = true)
	public void multilineprompt(final String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			String title = object.optString("title");
			String msg = object.optString("msg");
			String hint = object.optString("placeholder");
			int textLength = object.optInt("textLength");
			String confirmText = object.optString("confirmText");
			String cancelText = object.optString("cancelText");
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View view = layoutInflater.inflate(com.belrebex.haxc.R.layout.dialog_mutil_line_edit_text, null);
			final EditText dialogEditTextContent = (EditText) view.findViewById(com.belrebex.haxc.R.id.editText);
			dialogEditTextContent.setHint(hint);
			if (textLength > 0) {
				dialogEditTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
			}
			ConfirmDialog dialog = new ConfirmDialog(mContext, () -> {
				String content = dialogEditTextContent.getText().toString();
				ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(content));
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context
						.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			});
			dialog.setTitleAndContent(title, msg);
			dialog.setConfirmText(confirmText);
			dialog.setCancelText(cancelText);
			dialog.setCustomView(view);
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * time of 1000 or more picks the long toast, anything lower the short one. Example: 1500 gives
	 * LENGTH_LONG, a missing time reads 0 and gives LENGTH_SHORT.
	 */
	@ActionAnnotation(isAsyn = false)
	public void toast(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			int time = object.optInt("time");
			String msg = object.optString("msg");
			if (time >= 1000) {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The page opens even when param does not parse, then with an empty page id.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openmigu(String callbackId, String param) {
		String miguPageId = "";
		try {
			JSONObject object = new JSONObject(param);
			miguPageId = object.optString("pageid");
		} catch (Exception ignored) {

		}
		PageRouter.openMiguPage(mContext, miguPageId);
	}

	/**
	 * Marked synchronous, yet it answers later through callJsNew when an item is tapped, sending
	 * that item as JSON. A missing "list" fails on array.toString(), which is caught and printed,
	 * so nothing is shown.
	 */
	@ActionAnnotation(isAsyn = false)
	public void actionsheet(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			String title = object.optString("title");
			JSONArray array = object.optJSONArray("list");
			final List<TextVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<TextVo>>() {
			}.getType());
			final ActionSheetDialog listDialog = new ActionSheetDialog(mContext, title, list);
			listDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The sheet is dismissed before the answer is sent for the tapped position.
					listDialog.dismiss();
					TextVo vo = list.get(position);
					ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(vo));
				}
			});
			listDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the stored malware check result straight through callJsNew instead of returning it.
	 */
	@ActionAnnotation(isAsyn = false)
	public void checkMalware(String callbackId, String param) {
		String result = AutoSignManager.getInstance().getMalwareCheckResult();
		ResponeUtil.callJsNew(mWebview, callbackId, result);
	}

	/**
	 * sharetype 4 opens the shared-file list for the org only; every other value opens a file list
	 * at dirid with the share id and type.
	 */
	@ActionAnnotation(isAsyn = false)
	public void opendisk(String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				long dirId = object.optLong("dirid");
				long shareId = object.optLong("shareid");
				long orgId = object.optLong("orgid");
				int shareType = object.optInt("sharetype");
				if (shareType == 4) {
					ShareFileListActivity.start(mContext, orgId);
				} else {
					FileListActivity.start(mContext, "", orgId, dirId, shareId, shareType);
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Shows an intro dialog whose second button opens link in a web view. Each line of msg becomes
	 * a separate content line.
	 */
	@ActionAnnotation(isAsyn = false)
	public void modal(String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				String title = object.optString("title");
				String msg = object.optString("msg");
				final String link = object.optString("link");
				String img = object.optString("img");
				FuncIntroDialogV2 dialog = new FuncIntroDialogV2(mContext, new FuncIntroDialogV2.OnButtonClickListener() {
					@Override
					public void onCkicked(View view) {
						CommonWebViewActivity.start(mContext, link);
					}
				});
				dialog.setImage(img);
				dialog.setTitleText(title);
				// The regex "\\n" matches a newline character, so "a\nb" becomes the two lines "a"
				// and "b".
				dialog.setContents(msg.split("\\n"));
				// Without a link one button is shown, with a link two.
				if (TextUtils.isEmpty(link)) {
					dialog.setButtonCount(1);
				} else {
					dialog.setButtonCount(2);
				}
				dialog.show();

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows a share dialog with two targets and answers {"type":1} or {"type":2} right after the
	 * share call; the picture falls back to DEFAULT_SHARE_PIC.
	 */
	@ActionAnnotation(isAsyn = true)
	public void share(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
                JSONObject object = new JSONObject(param);
                final String title = object.optString("title");
                final String desc = object.optString("desc");
                final String link = object.optString("link");
                String pic = object.optString("pic");
				final String imagePath = TextUtils.isEmpty(pic)?ApiConfig.DEFAULT_SHARE_PIC:pic;
				new ShareDialog(mContext, new ShareDialog.ShareListener() {
					@Override
					public void onShareWx() {
						ShareManager.getInstance().share(mContext, false, title, desc, imagePath, link);
						ResponeUtil.callJsNew(mWebview, callbackId, "{\"type\":1}");
					}

                    @Override
                    public void onShareMoments() {
                        ShareManager.getInstance().share(mContext, true, title, desc, imagePath, link);
                        ResponeUtil.callJsNew(mWebview, callbackId, "{\"type\":2}");
                    }


				}).show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Selects pictures or takes a photo, then answers {"localIds":[...]} with images loaded as
	 * base64 by CommonHelper. An empty param launches nothing, though a handler is still returned.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<String[]> selectpic(final String callbackId, String param) {
		int max = 0;
		int needExif = 0;
		int needOrigin = 0;
		Uri uri = null;
		if(!TextUtils.isEmpty(param)){
			try{
				JSONObject object = new JSONObject(param);
				max = object.optInt("max");
				int selectType = object.optInt("selectType");
				needExif = object.optInt("needExif");
				needOrigin = object.optInt("needOrigin");
				// selectType 1 only prepares a camera file URI; 2 opens the selector with a camera
				// option; any other value opens the plain selector limited to max pictures.
				if (selectType == 1) {
					File file = FileHelper.createTempFile(mContext);
					uri = FileUriHelper.getFileUri(mContext, file.getPath(), 114);
				} else if(selectType == 2){
					MultiPictureSelectorActivity.startWithCameraOption(mContext, 0, 114, max, false);
				}else{
					MultiPictureSelectorActivity.startWithCount(mContext, 0, 114, max);
				}
			}catch (Exception ignored){
			}
		}

		final Uri finalUri = uri;
		final boolean finalNeedExif = needExif > 0;
		final boolean finalNeedOrigin = needOrigin > 0;
		return new CallbackHandler<String[]>() {
			@Override
			public void onCallback(String[] strings) {
				// For the camera path the handler ignores what it is given and uses the path of
				// the prepared URI.
				if (finalUri != null) {
					strings = new String[]{finalUri.getPath()};
				}
				if (strings != null && strings.length > 0) {

					ExifInterface[] exifInterface = null;

					// With needExif an ExifInterface is read for each path; a failed read leaves
					// that entry null. Without needExif the whole array is null.
					if (finalNeedExif) {
						exifInterface = new ExifInterface[strings.length];
						for (int i = 0; i < strings.length; i++) {
							try {
								exifInterface[i] = new ExifInterface(strings[i]);
							} catch (Exception ignored) {
							}
						}
					}

					CommonHelper.loadImagesBase64(strings, finalNeedOrigin, exifInterface, new ResultCallback<List<String>>() {
						@Override
						public void onDataReceived(List<String> strings) {
							// An empty or null result sends nothing back.
							if (strings != null && strings.size() > 0) {
								Map<String, List<String>> map = new HashMap<>();
								map.put("localIds", strings);
								ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(map));
							}
						}

						@Override
						public void onException(int errorCode, String errorMsg) {

						}

						@Override
						public void onProgress(Object data, int progress) {

						}
					});
				}
			}
		};
	}

	/**
	 * Opens the person selector preloaded with department ids and users from param, limited by
	 * count. The handler answers the chosen users as JSON, or "[]" when none or null.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<List<UserVo>> selectalluser(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				long orgId = object.optLong("orgid");
				int count = object.optInt("count");
				ArrayList<Long> departIds = new ArrayList<>();
				ArrayList<UserVo> userVos = new ArrayList<>();
				JSONArray departArray = object.optJSONArray("department");
				if (departArray != null && departArray.length() > 0) {
					for (int i = 0; i < departArray.length(); i++) {
						departIds.add(departArray.optLong(i));
					}
				}
				JSONArray userArray = object.optJSONArray("user");
				if (userArray != null && userArray.length() > 0) {
					ArrayList<UserVo> list = DensityUtils.fromJson(userArray.toString(), new TypeToken<ArrayList<UserVo>>() {
					});
					if (list != null && list.size() > 0) {
						userVos.addAll(list);
					}
				}
				SelectPersonActivity.startWithDepartUsers(mContext, orgId, departIds, userVos, count, 137);
			} catch (Exception e) {

			}
		}
		return new CallbackHandler<List<UserVo>>() {
			@Override
			public void onCallback(List<UserVo> userVos) {
				if(userVos != null && userVos.size() > 0){
					ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(userVos));
				}else{
					ResponeUtil.callJsNew(mWebview, callbackId, "[]");
				}
			}
		};
	}

	/**
	 * Opens the combined user and branch selector for orgid. An empty param launches nothing but
	 * still returns a handler.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<ResultPair<List<UserVo>,List<BranchVo>>> selectuserandbranch(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				long orgId = object.optLong("orgid");
				SelectPersonNewActivity.start(mContext, 1, orgId, false, 140);
			} catch (Exception ignored) {

			}
		}
		return new CallbackHandler<ResultPair<List<UserVo>,List<BranchVo>>>() {
			@Override
			public void onCallback(ResultPair<List<UserVo>,List<BranchVo>> resultPair) {
				List<UserVo> userVos = resultPair.getFirst();
				List<BranchVo> branchVos = resultPair.getSecond();
				// With no users and no branches the answer is "[]", even though a normal answer is
				// an object.
				if(!(CollectionUtils.isNotEmpty(userVos) || CollectionUtils.isNotEmpty(branchVos))){
					ResponeUtil.callJsNew(mWebview, callbackId, "[]");
				}else{
					// A TreeMap with toJsonSorted fixes key order, so "branchList" comes before
					// "userList".
					Map<String, Object> map = new TreeMap<>();
					map.put("userList",userVos);
					map.put("branchList",branchVos);
					ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJsonSorted(map));
				}

			}
		};
	}

	/**
	 * Opens a member selector; preselected users go to SelectReceiverActivity, otherwise
	 * SelectPersonActivity. The handler answers the chosen users as JSON, or "[]".
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<List<UserVo>> selectmembers(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				int selectMeType = object.optInt("selectMeType");
				long orgId = object.optLong("orgid");
				long templateId = object.optLong("templateId");
				String orgName = object.optString("orgName");
				int count = object.optInt("count");
				String userlist = object.optString("selected");
				int type = object.optInt("type");
				JSONArray departArray = object.optJSONArray("department");
				ArrayList<Long> departIds = new ArrayList<>();
				if (departArray != null && departArray.length() > 0) {
					for (int i = 0; i < departArray.length(); i++) {
						departIds.add(departArray.optLong(i));
					}
				}
				int flag = 1;
				int excludedType = object.optInt("excludedtype");
				// map the excludedtype bits from the page to the select-person flags
				if (excludedType != 0) {
					// Example: excludedtype 5 has bits 1 and 4, so flag becomes 1 | 16 | 2 = 19;
					// bits with no branch here, such as 64, are ignored.
					if ((excludedType & 1) == 1) {
						flag = flag | 16;
					}
					if ((excludedType & 2) == 2) {
						flag = flag | 8;
					}
					if ((excludedType & 4) == 4) {
						flag = flag | 2;
					}
					if ((excludedType & 8) == 8) {
						flag = flag | 4;
					}
					if ((excludedType & 16) == 16) {
						flag = flag | 32;
					}
					if ((excludedType & 32) == 32) {
						flag = flag | 64;
					}
					if ((excludedType & 256) == 256) {
						flag = flag | 256;
					}
				}

				boolean flag2 = false;
				// Preselection applies only when count is not 1; with count 1 the list in
				// "selected" is ignored and the plain selector opens.
				if (!TextUtils.isEmpty(userlist) && count != 1) {
					ArrayList<UserVo> selectedUserVos = DensityUtils.fromJson(userlist, new TypeToken<ArrayList<UserVo>>() {
					});
					if (selectedUserVos != null && selectedUserVos.size() > 0) {
						flag2 = true;
						// With bit 1 of excludedtype set, every preselected user is marked isLogin
						// before being passed on.
						if ((excludedType & 1) == 1) {
							for (UserVo user : selectedUserVos) {
								user.isLogin = true;
							}
						}

						SelectReceiverActivity.startWithDepartTemplate(mContext, orgId, orgName, departIds, flag, count, selectMeType, type, templateId, selectedUserVos, 116);
					}
				}

				// Used when there was no preselection or it parsed to nothing, with null for the
				// selected list.
				if (!flag2) {
					SelectPersonActivity.startWithTemplate(mContext, orgId, orgName, departIds, flag, count, selectMeType, type, templateId, null, 116);
				}
			} catch (Exception ignored) {

			}
		}
		return new CallbackHandler<List<UserVo>>() {
			@Override
			public void onCallback(List<UserVo> userVos) {
				if(userVos != null && userVos.size() > 0){
					ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(userVos));
				}else{
					ResponeUtil.callJsNew(mWebview, callbackId, "[]");
				}
			}
		};
	}

	/**
	 * Returns the admins of orgId as JSON from the account's admin map, which is keyed by the org
	 * id as a string. orgId 0, no map or no admins return "", not the quoted "" used elsewhere.
	 */
	@ActionAnnotation(isAsyn = false)
	public String getorgadminlist(String callbackId, String param) {
		long orgId = 0;
		try {
			JSONObject object = new JSONObject(param);
			orgId = object.optLong("orgId");
		} catch (Exception ignored) {
		}

		if (orgId != 0) {
			Map<String, List<AdminInfo>> adminMap = AccountManager2.getInstance().getAdminMap();
			if (adminMap != null && adminMap.size() > 0) {
				List<AdminInfo> adminInfos = adminMap.get(String.valueOf(orgId));
				if (adminInfos != null && adminInfos.size() > 0) {
					return DensityUtils.toJson(adminInfos);
				}
			}
		}
		return "";
	}

	/**
	 * Opens a department selector; the handler answers the chosen branches as JSON, or "[]" when
	 * none.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<List<BranchVo>> selectdepartments(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				long orgId = object.optLong("orgid");
				int count = object.optInt("count");
				String departmentlist = object.optString("selected");
				ArrayList<Long> departIds = new ArrayList<>();
				JSONArray departArray = object.optJSONArray("department");
				if (departArray != null && departArray.length() > 0) {
					for (int i = 0; i < departArray.length(); i++) {
						departIds.add(departArray.optLong(i));
					}
				}

                ArrayList<IBranchVo> selectDepts = null;
                ArrayList<BranchVo> selectDepts1 = null;
                if (!TextUtils.isEmpty(departmentlist)) {
                    selectDepts1 = JsonUtils.fromJson(departmentlist,
                            new TypeToken<ArrayList<BranchVo>>() {
                            }.getType());
                }
                // Java generics do not let ArrayList<BranchVo> stand for ArrayList<IBranchVo>, so
                // each element is copied into a list of the interface type, which is what gets
                // passed below.
                if (selectDepts1 != null) {
                    selectDepts = new ArrayList<>();
                    for (BranchVo departVo : selectDepts1) {
                        IBranchVo deptVo = departVo;
                        selectDepts.add(deptVo);
                    }
                }
				// Four launches follow: department ids with a selection, ids only, a selection
				// only, or neither, each with count and the same trailing 119.
				if (CollectionUtils.isNotEmpty(departIds)) {
					if (CollectionUtils.isNotEmpty(selectDepts1)) {
						SelectDepartActivity.startWithDepartmentsAndSelection(mContext, orgId, departIds, selectDepts, count, 119);
					} else {
						SelectDepartActivity.startSelectDepartments(mContext, orgId, departIds, false, count, 119);
					}
				} else {
					if (CollectionUtils.isNotEmpty(selectDepts1)) {
						SelectDepartActivity.startWithSelectedList(mContext, orgId, selectDepts, count, 119);
					} else {
						SelectDepartActivity.startWithCount(mContext, orgId, count, 119);
					}
				}

			} catch (Exception e) {

			}
		}

		return new CallbackHandler<List<BranchVo>>() {
			@Override
			public void onCallback(List<BranchVo> branchVos) {
				if(branchVos != null && branchVos.size() > 0){
					ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(branchVos));
				}else{
					ResponeUtil.callJsNew(mWebview, callbackId, "[]");
				}
			}
		};
	}

	/**
	 * Shows a date picker and answers the picked value as a quoted string; an empty or unparsable
	 * param shows nothing.
	 */
	@ActionAnnotation(isAsyn = true)
	public void selectdate(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				int type = object.optInt("type");
				long defaultvalue = object.optLong("defaultValue");
				String mainColorStr = object.optString("mainColor");
				Calendar defaultCalendar = Calendar.getInstance();
				//选择器初始时间,默认是当前时间
				if(defaultvalue > 0){
                    defaultCalendar.setTimeInMillis(defaultvalue);
				}else {
                    defaultCalendar.setTimeInMillis(System.currentTimeMillis());
                }
                // Type 2 pairs a date with a custom value; "customData" is required, and a missing
                // array fails on toString() and is caught, so no dialog appears.
                if (type == 2) {
                    //自定义类型
                    final String[] defaultCustomValue = new String[1];
                    List<String> customList = DensityUtils.fromJson(object.optJSONArray("customData").toString(),new TypeToken<ArrayList<String>>(){});
                    defaultCustomValue[0] = object.optString("defaultCustomValue");
					final DateAndCustomDialog dateAndCustomDialog = new DateAndCustomDialog(mContext, defaultCalendar, customList,defaultCustomValue[0],(time, customValue) -> {
						// The answer is the formatted time, one space, then the custom value, all
						// wrapped in quotes.
						String timeStr = TimeUtils.formatTime(time);
						String result = timeStr + " " + customValue;
						ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(result));
					});
					dateAndCustomDialog.show();
					dateAndCustomDialog.setMainColor(mainColorStr);
				} else {
					// Any other type uses TimePickerDialog with the page's format string and wheel
					// mode 1.
					String format = object.optString("format");
					TimePickerDialog datePickerDialog = new TimePickerDialog(mContext, format, value -> {
						ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(value));
					}, defaultCalendar);
					datePickerDialog.setWheelMode(1);
					datePickerDialog.show();
					datePickerDialog.setMainColor(mainColorStr);
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Single choice from a list of text/value items; the answer is the chosen item as JSON. Type 0
	 * uses SingleChoiceDialog, any other type SelectDialog in mode 0.
	 */
	@ActionAnnotation(isAsyn = true)
	public void picker(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				int type = object.optInt("type");
				String title = object.optString("title");
				JSONArray array = object.optJSONArray("list");
				String defaultValue = object.optString("defaultValue");
				String mainColorStr = object.optString("mainColor");
				final List<TextVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<TextVo>>() {
				}.getType());
				final List<String> textList = new ArrayList<>();
				String defaultText = null;
				// defaultValue is compared with each item's value and the matching item's text is
				// preselected; if several match, the last one wins.
				for (TextVo vo : list) {
					textList.add(vo.getText());
					if(!TextUtils.isEmpty(defaultValue) && defaultValue.equals(vo.getValue())){
						defaultText = vo.getText();
					}
				}

				if (type == 0) {
					SingleChoiceDialog dialog = new SingleChoiceDialog(mContext, textList, selectedItem -> {
						if (selectedItem != null) {
							// The choice is mapped back by text with indexOf, so items sharing a
							// text resolve to the first of them. Example: two items "A" with
							// values 1 and 2 both answer value 1.
							int index = textList.indexOf(selectedItem);
							TextVo vo = list.get(index);
							ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(vo));
						}
					});

					dialog.setTitle(title);
					dialog.show();
					dialog.setMainColor(mainColorStr);
					if (!TextUtils.isEmpty(defaultText)) {
						dialog.setSelected(defaultText);
					}
				} else {
					// The default text, if any, is passed as the only preselected entry; the
					// answer uses the first selected text.
					List<String> defaultSelected = new ArrayList<>();
					if (!TextUtils.isEmpty(defaultText)) {
						defaultSelected.add(defaultText);
					}
					SelectDialog dialog = new SelectDialog(mContext, title, textList, defaultSelected,
							0, selected -> {
						if (CollectionUtils.isNotEmpty(selected)) {
							int index = textList.indexOf(selected.get(0));
							TextVo vo = list.get(index);
							ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(vo));
						}
					});
					dialog.show();
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Multiple choice over text/value items, answering a JSON array of the chosen items. Both
	 * "list" and "defaultValue" arrays are required; a missing one fails on toString() and no
	 * dialog appears.
	 */
	@ActionAnnotation(isAsyn = true)
	public void multipicker(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				String title = object.optString("title");
				JSONArray array = object.optJSONArray("list");
				JSONArray defaultValueArray = object.optJSONArray("defaultValue");
				final List<TextVo> list = DensityUtils.fromJson(array.toString(), new TypeToken<List<TextVo>>() {
				});
				final List<String> defaultValues = DensityUtils.fromJson(defaultValueArray.toString(), new
						TypeToken<List<String>>() {
						});
				final List<String> textList = new ArrayList<>();
				List<String> defaultSelected = new ArrayList<>();
				for (TextVo vo : list) {
					textList.add(vo.getText());
					// Items whose value appears in defaultValue are preselected by their text.
					if (CollectionUtils.isNotEmpty(defaultValues) && defaultValues.contains(vo.getValue())) {
						defaultSelected.add(vo.getText());
					}
				}
				SelectDialog dialog = new SelectDialog(mContext, title, textList, defaultSelected,
						1, selected -> {
					if (CollectionUtils.isNotEmpty(selected)) {
						List<TextVo> rets = new ArrayList<>();
						// Texts map back through indexOf, so duplicate texts resolve to the first
						// matching item, as in picker.
						for (String selectedText : selected) {
							int index = textList.indexOf(selectedText);
							TextVo vo = list.get(index);
							rets.add(vo);
						}
						ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(rets));
					}
				});
				dialog.show();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Multiple choice over plain strings, answering the chosen strings as JSON; both "data" and
	 * "selected" arrays are required. Cancelling sends nothing.
	 */
	@ActionAnnotation(isAsyn = true)
	public void multiselect(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				JSONArray array = object.optJSONArray("data");
				JSONArray selectedArray = object.optJSONArray("selected");
				List<String> list = DensityUtils.fromJson(array.toString(), new TypeToken<List<String>>(){});
				List<String> selectedList = DensityUtils.fromJson(selectedArray.toString(), new TypeToken<List<String>>(){});
				MultiChoiceDialog dialog = new MultiChoiceDialog(mContext, list, selectedList, new MultiChoiceDialog.ChoiceListener() {
					@Override
					public void onConfirm(List<String> selected) {
						ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(selected));
					}

					@Override
					public void onCancel() {

					}
				});
				dialog.show();
			}catch (Exception e){

			}
		}
	}

	/**
	 * Turns the values into a JSON array and sends it; ("p","c") becomes ["p","c"].
	 */
	private void selectResponse(String callbackId, String... params) {
	    List<String> results = new ArrayList<>();
	    Collections.addAll(results, params);
		ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(results));
	}

	/**
	 * Shows a one-, two- or three-wheel picker and answers the picked values as a JSON array
	 * through selectResponse. A level outside 1 to 3 shows nothing.
	 */
	@ActionAnnotation(isAsyn = true)
	public void customdataselect(final String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				String title = object.optString("dialogTitle");
				int level = object.optInt("level");
				int type = object.optInt("datatype");//0级联 1正常
				String mainColor = object.optString("mainColor");
				JSONArray selectedArray = object.optJSONArray("selected");
				String provinceSelect = "";
				String citySelect = "";
				String countySelect = "";
				// Up to three preselected values fill province, city and county in that order.
				// Example: ["p","c"] sets province "p", city "c" and county "".
				if(selectedArray != null){
					List<String> selectedList = DensityUtils.fromJson(selectedArray.toString(), new TypeToken<List<String>>(){});
					if(selectedList != null && selectedList.size() >= 1){
						provinceSelect = selectedList.get(0);
					}
					if(selectedList != null && selectedList.size() >= 2){
						citySelect = selectedList.get(1);
					}
					if(selectedList != null && selectedList.size() >= 3){
						countySelect = selectedList.get(2);
					}
				}
				// datatype 0 reads cascading CascadeVo data from "data"; any other value reads
				// independent string lists from "idata".
				if(type == 0){
					List<CascadeVo> data = DensityUtils.fromJson(object.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>(){});
					switch (level){
						case 1:
							SingleWheelDialog dialog = new SingleWheelDialog(mContext, CascadeVo.transformCascadeText(data), provinceSelect, selected -> selectResponse(callbackId, selected));
							dialog.show();
							dialog.setTitle(title);
							dialog.setMainColor(mainColor);
							break;
						case 2:
							TwoWheelDialog twoWheelDialog = new TwoWheelDialog(mContext, data, provinceSelect, citySelect, (selected1, selected2) -> {
								selectResponse(callbackId, selected1, selected2);
							});
							twoWheelDialog.show();
							twoWheelDialog.setTitle(title);
							twoWheelDialog.setMainColor(mainColor);
							break;
						case 3:
							ThreeWheelDialog threeWheelDialog = new ThreeWheelDialog(mContext, data, provinceSelect, citySelect, countySelect, (provinceCode, cityCode, countyCode) -> {
								selectResponse(callbackId, provinceCode, cityCode, countyCode);
							});
							threeWheelDialog.show();
							threeWheelDialog.setTitle(title);
							threeWheelDialog.setMainColor(mainColor);
							break;
					}

				}else{
					JSONArray dataArray = object.optJSONArray("idata");
					List<List<String>> icardData = DensityUtils.fromJson(dataArray.toString(), new TypeToken<List<List<String>>>(){});
					// Missing inner lists become empty lists, so a two-level call with one list in
					// idata still builds a dialog.
					List<String> provinceList = icardData != null && icardData.size() >= 1 ? icardData.get(0) : new ArrayList<>();
					List<String> cityList = icardData != null && icardData.size() >= 2 ? icardData.get(1) : new ArrayList<>();
					List<String> countyList = icardData != null && icardData.size() >= 3 ? icardData.get(2) : new ArrayList<>();
					switch (level){
						case 1:
							SingleWheelDialog dialog = new SingleWheelDialog(mContext, provinceList, provinceSelect, selected -> selectResponse(callbackId, selected));
							dialog.show();
							dialog.setTitle(title);
							dialog.setMainColor(mainColor);
							break;
						case 2:
							TwoWheelDialog twoWheelDialog = new TwoWheelDialog(mContext, provinceList, cityList, provinceSelect, citySelect, (selected1, selected2) -> {
								selectResponse(callbackId, selected1, selected2);
							});
							twoWheelDialog.show();
							twoWheelDialog.setTitle(title);
							twoWheelDialog.setMainColor(mainColor);
							break;
						case 3:
							ThreeWheelDialog threeWheelDialog = new ThreeWheelDialog(mContext, provinceList, cityList, countyList, provinceSelect, citySelect, countySelect, (provinceCode, cityCode, countyCode) -> {
								selectResponse(callbackId, provinceCode, cityCode, countyCode);
							});
							threeWheelDialog.show();
							threeWheelDialog.setTitle(title);
							threeWheelDialog.setMainColor(mainColor);
							break;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens a full-screen cascade selector and returns a handler answering the chosen strings as
	 * JSON. It returns null when param is empty or anything fails, so then no handler exists.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<List<String>> cascadedataselect(final String callbackId, String param) {
			if (!TextUtils.isEmpty(param)) {
				try {
					JSONObject object = new JSONObject(param);
					JSONArray selectedArray = object.optJSONArray("selected");
					List<String> selectedList = null;
					if(selectedArray != null){
                        selectedList = DensityUtils.fromJson(selectedArray.toString(), new TypeToken<List<String>>(){});
                    }
					List<CascadeVo> data = DensityUtils.fromJson(object.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>(){});
					CascadeActivity.start(mContext, data, selectedList, 136);
					return new CallbackHandler<List<String>>() {
						@Override
						public void onCallback(List<String> strings) {
							ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(strings));
						}
					};
				}catch (Exception e){
					e.printStackTrace();
					return null;
				}
			}
		return null;
	}

	/**
	 * Opens a chat or a related screen for the page; empty param or invalid JSON opens nothing.
	 */
	@ActionAnnotation(isAsyn = false)
	public void chat(String callbackId, String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				int cidType = object.optInt("type");
				String cid = object.optString("id");
				String name = object.optString("name");
				int isBida = object.optInt("isBida");
				JSONObject messageObject = object.optJSONObject("message");

				// Without an id the person selector opens instead and the rest is skipped.
				if (TextUtils.isEmpty(cid)) {
					//为空 进入选择人界面
					SelectPersonActivity.startSimple((Context) mContext, 8, 1, 1000, 2, 369);
					return;
				}

				// Type 3 looks the account up locally and otherwise fetches it from the server;
				// only the first fetched account is used, and a failure or empty result opens
				// nothing.
				if (cidType == 3) {
					//定义为开放账号 进入开放账号界面
					OpenAccountVo vo = RepoProvider.getInstance().getMailRepo().getLocalAccount(cid);
					if (vo == null) {
						ArrayList<String> cids = new ArrayList<>();
						cids.add(cid);
						RepoProvider.getInstance().getMailRepo().pullAccountsFromServer(cids, new ResultCallback<List<OpenAccountVo>>() {
							@Override
							public void onDataReceived(List<OpenAccountVo> openAccountVos) {
								if (openAccountVos != null && openAccountVos.size() > 0) {
									OpenAccountVo vo = openAccountVos.get(0);
									ChatDetailActivity.start(mContext, cid, name, cidType, vo);
								}

							}

							@Override
							public void onException(int errorCode, String errorMsg) {

							}

							@Override
							public void onProgress(Object data, int progress) {

							}
						});

					} else {
						ChatDetailActivity.start(mContext, cid, name, cidType, vo);
					}
				} else {
					// This id is checked before any message or isBida value and always leads to
					// the announcement screen.
					if ("10108".equals(cid)) {
						AnnouncementActivity.start(mContext);
					} else if (messageObject != null) {
						int type = messageObject.optInt("type");
						String content = messageObject.optString("content");
						JSONObject extraObject = messageObject.optJSONObject("extra");
						ForwardMessageVo vo = new ForwardMessageVo();
						vo.initExtra(type, content, extraObject != null ? extraObject.toString() : "", false);
						ChatDetailActivity.start(mContext, cid, name, cidType, vo, true);
					} else if (isBida == 1) {
						String eid = object.optString("eid");
						String gid = object.optString("gid");
						ChatDetailActivity.start(mContext, cid, name, cidType, false, true, eid, gid);
					} else {
						ChatDetailActivity.start(mContext, cid, name, cidType, false);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Lists the user's organizations in an action sheet and answers the tapped one as a CompanyVo
	 * JSON object. Without organizations no sheet is shown and nothing is sent.
	 */
	@ActionAnnotation(isAsyn = true)
	public void selectcorp(final String callbackId, String param) {
		try {
			CompanyVo defaultCompanyVo = null;
			if (!TextUtils.isEmpty(param)) {
				Gson gson = new Gson();
				// The whole param is read as a CompanyVo; only its orgName is used, to preselect
				// the matching entry.
				defaultCompanyVo = gson.fromJson(param, CompanyVo.class);
			}
			List<OrganizationVo> orgizations = RepoProvider.getInstance().getContactGroupRepo().getOrganizations();
			if (orgizations != null && orgizations.size() > 0) {
				final List<CompanyVo> companyList = new ArrayList<>();
				List<String> orgizationList = new ArrayList<>();
				for (OrganizationVo organizationVo : orgizations) {
					CompanyVo vo = new CompanyVo();
					vo.setOrgId(organizationVo.id);
					vo.setOrgName(organizationVo.name);
					companyList.add(vo);
					orgizationList.add(organizationVo.name);
				}
				final ActionSheetDialog dialog = new ActionSheetDialog(mContext, orgizationList);
				if (defaultCompanyVo != null) {
					dialog.setSelected(defaultCompanyVo.getOrgName());
				}
				dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						dialog.dismiss();
						CompanyVo vo = companyList.get(position);
						ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(vo));
					}
				});
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a photo and answers its bytes as a quoted base64 string. A watermark is applied
	 * through CameraHelper only when param carries a non-empty list; otherwise or on failure a
	 * plain temp file URI is prepared with the same 115.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Void> photo(final String callbackId, String param) {
		Uri uri = null;
		if (!TextUtils.isEmpty(param)) {
			try {
				WaterInfo waterInfo = JsonUtils.fromJson(param, WaterInfo.class);
				if (waterInfo != null && waterInfo.getList() != null && waterInfo.getList().size() > 0) {
					uri = CameraHelper.takePhoto(mContext, waterInfo, ScreenHelper.getTimeText(), 115);
				}
			} catch (Exception ignored) {
			}
		}
		if (uri == null) {
			File file = FileHelper.createTempFile(mContext);
			uri = FileUriHelper.getFileUri(mContext, file.getPath(), 115);
		}

		final Uri finalUri = uri;
		return new CallbackHandler<Void>() {
			@Override
			public void onCallback(Void aVoid) {
				if (finalUri != null) {
					// The file is scanned into the media store before the picture object is built
					// and read.
					DensityUtils.scanFile(AppContext.getContext(), finalUri.getPath());
					PictureVo pictureVo = PictureVoFactory.buildPictureVoFromUri(mContext, finalUri);
					if (pictureVo != null) {
						File file = new File(pictureVo.getPath());
						byte[] bytes = FileHelper.readFileBytes(file.getAbsolutePath());
						if (bytes != null) {
							// NO_WRAP leaves out line breaks, so the base64 text sits on one line
							// inside the quotes.
							String base64String = Base64.encodeToString(bytes, Base64.NO_WRAP);
							ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(base64String));
						}
					}
				}
			}
		};
	}

	/**
	 * Like photo, but the picture is uploaded and the answer is {"url": ...} instead of the image
	 * bytes.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Void> photo2(final String callbackId, String param) {
		Uri uri = null;
		if (!TextUtils.isEmpty(param)) {
			try {
				WaterInfo waterInfo = JsonUtils.fromJson(param, WaterInfo.class);
				if (waterInfo != null && waterInfo.getList() != null && waterInfo.getList().size() > 0) {
					uri = CameraHelper.takePhoto(mContext, waterInfo, ScreenHelper.getTimeText(), 135);
				}
			} catch (Exception ignored) {
			}
		}
		if (uri == null) {
			File file = FileHelper.createTempFile(mContext);
			uri = FileUriHelper.getFileUri(mContext, file.getPath(), 135);
		}
		final Uri finalUri = uri;
		return new CallbackHandler<Void>() {
			@Override
			public void onCallback(Void aVoid) {
				if (finalUri != null) {
					if (mContext != null && mContext instanceof AppBaseActivity) {
						((AppBaseActivity) mContext).showProgressMessage("正在上传...");
					}
					// Scanning and building the picture object run on a background task; the
					// upload is then started from the UI thread.
					Task2.runAsync(new Runnable() {
						@Override
						public void run() {
							DensityUtils.scanFile(AppContext.getContext(), finalUri.getPath());
							final PictureVo pictureVo = PictureVoFactory.buildPictureVoFromUri(mContext, finalUri);
							if (pictureVo != null) {
								ThreadUtils.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										RepoProvider.getInstance().getFileCacheRepo().uploadFileAsync(pictureVo.getPath(), false, new DataCallback<String>(mContext) {
											@Override
											public void onException(int errorCode, String errorMsg) {
												// The progress dialog shown before the task is
												// hidden here on failure and in onDataSuccess on
												// success.
												super.onException(errorCode, errorMsg);
												if (mContext != null && mContext instanceof AppBaseActivity) {
													((AppBaseActivity) mContext).hideProgressDialog();
												}
											}

											@Override
											protected void onDataSuccess(String url) {
												if (mContext != null && mContext instanceof AppBaseActivity) {
													((AppBaseActivity) mContext).hideProgressDialog();
												}
												Map<String, String> map = new TreeMap<>();
												map.put("url", url);
												ResponeUtil.callJsNew(mWebview, callbackId, JsonUtils.serialize(map));
											}

											@Override
											public void onProgress(Object data, int progress) {

											}
										});
									}
								});
							}
						}
					});
				}
			}
		};
	}

	/**
	 * Wraps a value in double quotes, e.g. ok becomes "ok"; characters inside are copied as they
	 * are.
	 */
	static String getSingleString(String param) {
		return "\"" + param + "\"";
	}

	//==================刷新应用中心=========================//
	@ActionAnnotation(isAsyn = false)
	public void refreshappcenter(String callbackId, String param) {
		// Posts EventUpdateWork; updatecardcenter posts the same event.
		EventBus.getDefault().post(new EventUpdateWork());
	}

	@ActionAnnotation(isAsyn = false)
	public void calljs(String callbackId, String param) {
		// Calls callParentJs on this controller's own page with callbackId and param unchanged,
		// unlike callparentjs, which targets the page beneath.
		ResponeUtil.callParentJs(mWebview, callbackId, param);
	}

	@ActionAnnotation(isAsyn = false)
	public void callparentjs(String callbackId, String param) {
		// Targets the second-to-last web view fragment, the one below the top. Example: with three
		// fragments, index 1 is used; with one or none nothing happens.
		if ( BaseWebviewFragment.webViewFragments.size() > 1) {
			RootWebViewFragment fragment = RootWebViewFragment.webViewFragments.get(BaseWebviewFragment.webViewFragments.size() - 2);
			if (fragment != null) {
				ResponeUtil.callParentJs(fragment.getProxyWebview(), callbackId, param);
			}
		}
	}

	/**
	 * Posts EventWorkDataChanged with iconId and orgId, each 0 when missing; invalid JSON is
	 * printed and nothing is posted.
	 */
	@ActionAnnotation(isAsyn = false)
	public void callclientupdate(String callbackId, String param) {
		try{
			JSONObject objects = new JSONObject(param);
			int iconId = objects.optInt("iconId");
			long orgId = objects.optLong("orgId");
			EventBus.getDefault().post(new EventWorkDataChanged(iconId,orgId));

		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Opens an image viewer over "urls", using each string as both path and URL; a missing array
	 * fails inside the try and nothing opens.
	 */
	@ActionAnnotation(isAsyn = false)
	public void previewimages(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			int position = object.optInt("position");
			JSONArray array = object.optJSONArray("urls");
			ArrayList<PictureVo> pictureVos = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				String image = array.getString(i);
				PictureVo vo = new PictureVo();
				vo.setPath(image);
				vo.setUrl(image);
				pictureVos.add(vo);
			}

			// An out-of-range position falls back to 0. Example: three images with position 5
			// start at the first image.
			if (position < 0 || position >= pictureVos.size()) {
				position = 0;
			}

			ShowImageActivity.startWithPictures(mContext, pictureVos, position, false, true);
		} catch (Exception ignored) {

		}
	}

	/**
	 * Builds a forward message from type, message and extdata; with a cid and a positive cidType
	 * it opens that chat, otherwise a chat selector.
	 */
	@ActionAnnotation(isAsyn = false)
	public void sendmsg(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			int type = object.optInt("type");
			String content = object.optString("message");
			String extdata = object.optString("extdata");
			ForwardMessageVo vo = new ForwardMessageVo();
			vo.initExtra(type, content, extdata, false);
			String cid = object.optString("cid");
			int cidType = object.optInt("cidType");
			String name = object.optString("name");
			if (!TextUtils.isEmpty(cid) && cidType > 0) {
				ChatDetailActivity.start(mContext, cid, name, cidType, vo, false);
			} else {
				SelectChatActivity.start(mContext, vo, true);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Opens the schedule editor with content, remind type and time; the handler answers
	 * {"built":1} only for Boolean true.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Boolean> schedule(final String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			String content = object.optString("content");
			long time = object.optLong("time");
			int remindType = object.optInt("remindtype");
			TeamRemindVo teamRemindVo = new TeamRemindVo();
			teamRemindVo.setContent(content);
			teamRemindVo.setRemindType(remindType);
			teamRemindVo.setRemindTime(time);
			CreateOrEditNewRemindActivity.startSchedule(mContext, teamRemindVo, 118);
		} catch (Exception ignored) {
		}

		return new CallbackHandler<Boolean>() {
			@Override
			public void onCallback(Boolean aBoolean) {
				// Both null and false give {"built":0}.
				if (aBoolean != null && aBoolean) {
					ResponeUtil.callJsNew(mWebview, callbackId, "{\"built\":1}");
				} else {
					ResponeUtil.callJsNew(mWebview, callbackId, "{\"built\":0}");
				}
			}
		};

	}

	/**
	 * Type 0 opens the record list, 1 a record detail, any other value the trail screen. The
	 * detail id is read from the key "contailId" as spelled.
	 */
	@ActionAnnotation(isAsyn = false)
	public void workingtrack(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			int type = object.optInt("type");
			if (type == 0) {
				TrailRecordActivity.start(mContext);
			} else if (type == 1) {
				long containerId = object.optLong("contailId");
				RecordDetailActivity.start(mContext, containerId, 0);
			} else {
				TrailActivity.start(mContext);
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * The handler answers an empty quoted string whatever Boolean it receives.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Boolean> gettdcode(final String callbackId, String param) {
		QrcodeActivity.start(mContext);
		return new CallbackHandler<Boolean>() {
			@Override
			public void onCallback(Boolean aBoolean) {
				ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(""));
			}
		};
	}

	/**
	 * Answers the scanned text as a quoted string.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<String> camerascan(final String callbackId, String param) {
		QrcodeActivity.start(mContext, 132);
		return new CallbackHandler<String>() {
			@Override
			public void onCallback(String url) {
				ResponeUtil.callJsNew(mWebview, callbackId, getSingleString(url));
			}
		};
	}

    @ActionAnnotation(isAsyn = false)
    public void addhelpicon(String callbackId, String param) {

    }

	/**
	 * Opens the invite screen: with orgId 0 for the current org; with deptIds for those
	 * departments; otherwise for the whole org.
	 */
	@ActionAnnotation(isAsyn = false)
	public void activeall(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			long orgId = object.optLong("orgId");
			JSONArray departIdsArray = object.optJSONArray("deptIds");
			if (orgId != 0) {
				if (departIdsArray != null && departIdsArray.length() > 0) {
					long[] departIds = new long[departIdsArray.length()];
					for (int i = 0; i < departIdsArray.length(); i++) {
						departIds[i] = departIdsArray.getLong(i);
					}
					InviteActivity.startWithDepts(mContext, orgId, departIds);
				} else {
					InviteActivity.start(mContext, orgId);
				}
			} else {
				InviteActivity.start(mContext, AccountManager2.getInstance().getCurrentOrgId());
			}
		} catch (JSONException ignored) {

		}
	}

	/**
	 * Opens a single-person selector for the org; type 2 passes 15 and any other type 14. orgId 0
	 * opens nothing.
	 */
	@ActionAnnotation(isAsyn = false)
	public void addadmin(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			long orgId = object.optLong("orgId");
			int type = object.optInt("type");
			if (orgId != 0) {
				int selectperson_category = type == 2 ? 15 : 14;
				SelectPersonActivity.startForOrgId(mContext, orgId, selectperson_category, 114, 1, 1, 117);
			}
		} catch (JSONException ignored) {

		}
	}

	/**
	 * Opens the meeting list; without param all three values stay 0.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openschedulemeetinglist(String callbackId, String param) {
		try {
			long startTime = 0;
			long endTime = 0;
			int creatBytype = 0;
			if (!TextUtils.isEmpty(param)) {
				JSONObject object = new JSONObject(param);
				startTime = object.optLong("starttime");
				endTime = object.optLong("endtime");
				creatBytype = object.optInt("creatBytype");
			}
			MeetingListActivity.start(mContext, startTime, endTime, creatBytype);

		} catch (JSONException ignored) {

		}
	}

	/**
	 * Opens a detail page chosen by type for the given id; types not listed do nothing. Only case
	 * 3 reads the nested "param" object, for its "sigh" value.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openotherpage(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			int type = object.optInt("type");
			long id = object.optLong("id");
			JSONObject object1 = object.optJSONObject("param");
			switch (type) {
				case 1://便签
					mContext.startActivity(MemoDetailActivity.createIntent(mContext, Long.valueOf(id)));
					break;
				case 2://群组团队提醒
					TeamRemindDetailActivity.start(mContext, id);
					break;
				case 3://会议提醒
					int sigh = 0;
					if (object1 != null) {
						sigh = object1.optInt("sigh");
					}
					MeetRemindDetailActivity.startWithSign(mContext, id, sigh);
					break;
				case 5:
					NewRemindDetailActivity.start(mContext, id);
					break;
				case 6://休假提醒
					HolidayDetailActivity.start(mContext, id);
					break;
				case 7://团队日程
					TeamScheduleDetailActivity.start(mContext, id, 0);
					break;
				case 10://日历
					CalendarDetailActivity.start(mContext, id);
					break;
				case 100:
					PacketRecordsActivity.start(mContext);
					break;
				case 101:
					PacketRecordsActivity.start(mContext, 1);
					break;
				case 102://收藏
					CollectionsListActivity.start(mContext);
					break;
				case 103:
					CommonHelper.contactOnlineService(mContext);
					break;
				default:
					break;
			}



		} catch (JSONException ignored) {

		}
	}

	@ActionAnnotation(isAsyn = false)
	public void openactivity(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			long id = object.optLong("id");
			ActivityDetailActivity.start(mContext, id);
		} catch (JSONException e) {
		}
	}

	/**
	 * Answers "1" when NetworkUtils reports network type 1 for the application context, else "0";
	 * iswifienabled uses a different check.
	 */
	@ActionAnnotation(isAsyn = false)
	public String iswifi(String callbackId, String param) {
		if (NetworkUtils.getNetworkType(AppContext.getContext()) == 1) {
			return "1";
		} else {
			return "0";
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void openwifisettings(String callbackId, String param) {
		try {
			Intent setting = new Intent(Settings.ACTION_WIFI_SETTINGS);
			mContext.startActivity(setting);
		} catch (Exception e) {
		}
	}

	/**
	 * Answers "1" or "0" from NetworkUtils.isWifiConnected on the host activity.
	 */
	@ActionAnnotation(isAsyn = false)
	public String iswifienabled(String callbackId, String param) {
		if (NetworkUtils.isWifiConnected(mContext)) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * Reads "signAlert" with default true, so it answers "1" until closesignalert stores false.
	 */
	@ActionAnnotation(isAsyn = false)
	public String iscoverremind(String callbackId, String param) {
		boolean isCover = PreferenceUtils.getInstance().getBooleanOrDefault("signAlert", true);
		if (isCover) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * A positive departid opens the department flow, otherwise the org flow; either needs orgid
	 * above 0, else nothing opens.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openrecommandmanager(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			long orgId = object.optLong("orgid");
			long departId = object.optLong("departid");
			if (departId > 0) {
				if (orgId > 0) {
					ApplyAdminActivity.startByDept(mContext, orgId, departId);
				}
			} else {
				if (orgId > 0) {
					ApplyAdminActivity.startByOrg(mContext, orgId);
				}
			}
		} catch (JSONException ignored) {

		}

	}

	/**
	 * Looks up users for a department or an org and opens the admin contact screen, optionally
	 * with titled texts from "message".
	 */
	@ActionAnnotation(isAsyn = false)
	public void opencontractmanager(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			long orgId = object.optLong("orgid");
			long departId = object.optLong("departid");
			JSONArray array = object.optJSONArray("message");
			// A LinkedHashMap keeps the order of the message entries; a repeated title replaces
			// the earlier content but keeps the earlier position.
			final LinkedHashMap<String, String> textMap = new LinkedHashMap<>();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object1 = array.optJSONObject(i);
					if (object1 != null) {
						// getString throws when an entry lacks "content", which ends the whole
						// action through the catch below.
						textMap.put(object1.optString("title"), object1.getString("content"));
					}
				}
			}
			if (departId > 0) {
				if (orgId > 0) {
					// Department flow: a failed lookup or an empty user list falls back to
					// ApplyAdminActivity for that department.
					RepoProvider.getInstance().getContactGroupRepo().getUsersOfBranch(orgId, departId, 10).subscribe(new io.reactivex.observers.DisposableObserver<List<UserVo>>() {
						@Override
						public void onError(Throwable e) {
							ApplyAdminActivity.startByDept(mContext, orgId, departId);
						}

						@Override
						public void onNext(List<UserVo> users) {
							if (users != null && users.size() > 0) {
								if (textMap.size() > 0) {
									ContactAdminActivity.startWithContent(mContext, orgId, departId, users, textMap);
								} else {
									ContactAdminActivity.startForDeptAdminsInDept(mContext, orgId, departId, users);
								}
							} else {
								ApplyAdminActivity.startByDept(mContext, orgId, departId);
							}
						}

						@Override
						public void onComplete() {

						}
					});
				}
			} else {
				if (orgId > 0) {
					// Org flow: a failed lookup or an empty user list shows the no_admin toast
					// instead of opening a screen.
					RepoProvider.getInstance().getContactGroupRepo().getUsersByPage(orgId, 10).subscribe(new io.reactivex.observers.DisposableObserver<List<UserVo>>() {
						@Override
						public void onError(Throwable e) {
							ToastUtils.show((Context) mContext, R.string.no_admin);
						}

						@Override
						public void onNext(List<UserVo> users) {
							if (!CollectionUtils.isEmpty(users)) {
								if (textMap.size() > 0) {
									ContactAdminActivity.startWithContent(mContext, orgId, departId, users, textMap);
								} else {
									ContactAdminActivity.startForDeptAdminsInDept(mContext, orgId, departId, users);
								}
							} else {
								ToastUtils.show((Context) mContext, R.string.no_admin);
							}
						}

						@Override
						public void onComplete() {

						}
					});
				}
			}
		} catch (JSONException e) {

		}

	}

	@ActionAnnotation(isAsyn = false)
	public void opencontact(String callbackId, String param) {
		// Opens OutsideActivity with 0; openworkbench passes 1.
		OutsideActivity.start(mContext, 0);
	}

	@ActionAnnotation(isAsyn = false)
	public void openworkbench(String callbackId, String param) {
		OutsideActivity.start(mContext, 1);
	}

	@ActionAnnotation(isAsyn = false)
	public void locate(String callbackId, String param) {
	}

	@ActionAnnotation(isAsyn = false)
	public void menu(String callbackId, String param) {
	}

	/**
	 * Finishes the host activity, which closes this page.
	 */
	@ActionAnnotation(isAsyn = false)
	public void close(String callbackId, String param) {
		if (mContext != null) {
			mContext.finish();
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void closesignalert(String callbackId, String param) {
		// Stores false under "signAlert", which iscoverremind reads.
		PreferenceUtils.getInstance().putBoolean2("signAlert", false);
	}

	/**
	 * Stores the type under "workbench_calendar_type" before launching the workbench, even when
	 * there is no host.
	 */
	@ActionAnnotation(isAsyn = false)
	public void workbench(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			int type = object.optInt("type");
			PreferenceUtils.getInstance().putInt2("workbench_calendar_type",
					type);
			if (mContext != null) {
				MainActivity.launchWorkbench(mContext, type);
			}
		} catch (JSONException e) {

		}
	}

	@ActionAnnotation(isAsyn = false)
	public void launchchat(String callbackId, String param) {
		if (mContext != null) {
			SelectPersonActivity.startWithCount(mContext, 8, 1000, 369);
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void dialvirtualnum(String callbackId, String param) {
		if (mContext != null) {
			ShortNumActivity.start(mContext);
		}
	}

	/**
	 * Uses MainActivity.instance instead of the host activity and does nothing when it is null.
	 * State 0 opens one selector configuration, any other state another.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openmichat(String callbackId, String param) {
		if (MainActivity.instance != null) {
			final SecretDialog dialog = new SecretDialog(MainActivity.instance);
			dialog.setConfirmListener(new SecretDialog.ConfirmListener() {
				@Override
				public void onConfirm(int state) {
					if (state == 0) {
						SelectPersonActivity.startSimple((Context) MainActivity.instance, 2, 1, 1000, 2, 305);
					} else {
						SelectPersonActivity.startSimple((Context) MainActivity.instance, 23, 1, 1, 2, 305);
					}
				}
			});
			dialog.show();
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void openhuojian(String callbackId, String param) {
		if (mContext != null) {
			SelectPersonActivity.startWithCount(mContext, 22, 1, 371);
		}
	}

	/**
	 * Opens the bonus screen with "single", "total" and "trafficId"; the departments array is
	 * required, since getJSONArray throws when it is missing.
	 */
	@ActionAnnotation(isAsyn = false)
	public void launchbonus(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			int type = object.optInt("single");
			int total = object.optInt("total");
			long orgId = object.optLong("trafficId");

			JSONArray deptIdArray = object.getJSONArray("departments");
			ArrayList<Long> deptIds = new ArrayList<>();
			if(deptIdArray != null && deptIdArray.length() > 0){
                for (int i = 0; i < deptIdArray.length(); i++){
                    long deptId = deptIdArray.getLong(i);
                    // Zero ids are dropped. Example: [0,5,7] passes [5,7].
                    if(deptId != 0L){
                        deptIds.add(deptId);
                    }
                }
            }


			SendBonusActivity.start(mContext, total, type, orgId,deptIds);
		} catch (JSONException e) {
		}
	}

	/**
	 * Answers a JSON array of {ssid, bssid} per scan result, with null names as ""; a failed scan
	 * answers "{}", an object.
	 */
	@ActionAnnotation(isAsyn = true)
	public void availablewifilist(final String callbackId, String param){
		NetworkUtils.requestWifiScanResults(mContext).subscribe(result -> {
			if(result.isSuccess()){

				List<ScanResult> results = result.getData();

				List<WifiInfoVo> wifiInfoVos = new ArrayList<>();
				for(ScanResult scanResult : results){
					String ssid = scanResult.SSID == null ?"":scanResult.SSID;
					String bssid = scanResult.BSSID == null?"":scanResult.BSSID;
					WifiInfoVo infoVo = new WifiInfoVo(ssid, bssid);
					wifiInfoVos.add(infoVo);
				}
				ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(wifiInfoVos));

			}else{
				ResponeUtil.callJsNew(mWebview, callbackId, "{}");
			}

		});
	}

	/**
	 * Answers the connected network's SSID and BSSID as JSON, or "{}" on failure. Android's
	 * getSSID() returns the name in double quotes when it decodes as UTF-8, and that form is
	 * passed on unchanged.
	 */
	@ActionAnnotation(isAsyn = true)
	public void currentwifi(final String callbackId, String param){
		NetworkUtils.requestWifiConnectionInfo(mContext, true).subscribe(result -> {
			if(result.isSuccess()){

				WifiInfo wifiInfo = result.getData();
				WifiInfoVo infoVo = new WifiInfoVo(wifiInfo.getSSID(), wifiInfo.getBSSID());
				String json = DensityUtils.toJson(infoVo);
				ResponeUtil.callJsNew(mWebview, callbackId, json);

			}else{
				ResponeUtil.callJsNew(mWebview, callbackId, "{}");
			}

		});
	}

	/**
	 * Updates the stored organization name and its pinyin form; "orgName" is required, as
	 * getString throws when it is missing.
	 */
	@ActionAnnotation(isAsyn = false)
	public void updateorgname(String callbackId, String param){
		try {
			JSONObject object = new JSONObject(param);
			long orgId = object.optLong("orgid");
			String orgName = object.getString("orgName");
			AppContext.getInstance().getContactsDbManager().updateOrganizationName(orgId, orgName, com.belrebex.component.util.pinyin.PinyinMatcher.toPinyin(orgName));
		} catch (JSONException e) {

		}
	}

	/**
	 * Opens the person detail for uid; an empty uid opens nothing.
	 */
	@ActionAnnotation(isAsyn = false)
	public void persondetail(String callbackId, String param) {
		try {
			JSONObject object = new JSONObject(param);
			String targetUid = object.optString("uid");
			String name = object.optString("name");
			if(TextUtils.isEmpty(targetUid)){
				return;
			}
			PersonDetailActivity.startWithMobile(mContext, name, targetUid, "", SourceEnum.SOURCE_CONTACTS);
		} catch (JSONException e) {
		}
	}

	/**
	 * Reads param twice, once whole as a User and once for orgid and newDeptId, updates the
	 * contacts database and posts EventUserInfoChange.
	 */
	@ActionAnnotation(isAsyn = false)
	public void updateuserinfo(String callbackId, String param) {
		try {
			JSONObject jo = new JSONObject(param);
			User user = JsonUtils.fromJson(param, User.class);
			long orgId = jo.optLong("orgid");
			long newDeptId = jo.optLong("newDeptId");
			AppContext.getInstance().getContactsDbManager().updateUserInfo(orgId, newDeptId, user);
			EventUserInfoChange event = new EventUserInfoChange();
			EventBus.getDefault().post(event);
		} catch (JSONException e) {
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void edituserdetail(String callbackId, String param) {
		try {
			final JSONObject jo = new JSONObject(param);
			final String targetUid = jo.optString("uid");
			jo.optLong("name");
			final long orgId = jo.optLong("orgid");
			EditUserActivity.start(mContext, orgId, targetUid);
		} catch (JSONException e) {
		}
	}


	/**
	 * Opens the meeting room index only for an org in OrgCacheManager's id set; any other org gets
	 * the tip toast. getbookingpage and meetingadminpage use the same check.
	 */
	@ActionAnnotation(isAsyn = false)
	public void getmeetingpage(String callbackId, String param) {
		try {
			final JSONObject jo = new JSONObject(param);
			final long orgId = jo.optLong("orgid");
			final String orgName = jo.optString("orgname");
			if(!OrgCacheManager.getInstance().getAllOrgIds().contains(orgId)){
				showDialog(orgName);
				return;
			}
			RoomIndexActivity.startForOrg(mContext, orgId);
		} catch (JSONException e) {
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void getbookingpage(String callbackId, String param) {
		try {
			final JSONObject jo = new JSONObject(param);
			final long orgId = jo.optLong("orgid");
			final String orgName = jo.optString("orgname");
			if(!OrgCacheManager.getInstance().getAllOrgIds().contains(orgId)){
				showDialog(orgName);
				return;
			}
			RoomIndexActivity.startForPosition(mContext, orgId, 1);
		} catch (JSONException e) {
		}
	}
	/**
	 * unreadCount is required through getInt; appId and orgId fall back to "" and 0.
	 */
	@ActionAnnotation(isAsyn = false)
	public void msgreddot(String callbackId, String param) {
		try {
			final JSONObject jo = new JSONObject(param);
			final long orgId = jo.optLong("orgId");
			final String appId = jo.optString("appId");
			final int unreadCount = jo.getInt("unreadCount");
			RepoProvider.getInstance().getLocaleRepo().update(appId, orgId,unreadCount,true);
		} catch (JSONException e) {
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void meetingadminpage(String callbackId, String param) {
		try {
			final JSONObject jo = new JSONObject(param);
			final long orgId = jo.optLong("orgid");
			final String orgName = jo.optString("orgname");
			if(!OrgCacheManager.getInstance().getAllOrgIds().contains(orgId)){
				showDialog(orgName);
				return;
			}
            RoomAdminManagerActivity.startForOrg(mContext, orgId);
		} catch (JSONException e) {
		}
	}

	/**
	 * Despite the name, this shows a toast built from the meeting_room_change_org_tip string with
	 * the org name.
	 */
	private void showDialog(String orgName){
		String txt = mContext.getString(com.belrebex.haxc.R.string.meeting_room_change_org_tip,orgName);
		ToastUtils.show(mContext,txt);
	}

	/**
	 * Opens the download screen for url with file name, size 0 and the flag true.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openpdf(String callbackId, String param) {
		try {
			final JSONObject jo = new JSONObject(param);
			String url = jo.optString("url");
			String filename = jo.optString("name");
			DownloadFileActivity.start(mContext, url, filename, 0L, true);
		} catch (Exception e) {

		}
	}
	/**
	 * Opens a file through the download screen, built from param as a FileInfo; hidebar above 0
	 * hides the bar.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openfile(String callbackId, String param) {
		try {
			final JSONObject jo = new JSONObject(param);
			int hidebar = jo.optInt("hidebar");
			FileInfo fileInfo = DensityUtils.fromJson(param, FileInfo.class);
			if(fileInfo != null) {
				// Proceeds when at least one of url, fileId, nid or code is non-empty. Example:
				// only a nid is enough, and it is then used as the file id in place of fileId.
				if(!(TextUtils.isEmpty(fileInfo.getUrl()) && TextUtils.isEmpty(fileInfo.getFileId()) && TextUtils.isEmpty(fileInfo.getNid())
						&& TextUtils.isEmpty(fileInfo.getCode()))) {
					DiskVo diskVo = new DiskVo();
					diskVo.setFileName(fileInfo.getFileName());
					diskVo.setUserId(fileInfo.getUserId());
					diskVo.setDownloadUrl(fileInfo.getUrl());
					if (!TextUtils.isEmpty(fileInfo.getNid())) {
						diskVo.setFileId(fileInfo.getNid());
					} else {
						diskVo.setFileId(fileInfo.getFileId());
					}
					diskVo.setFileSize(fileInfo.getFileSize());
					diskVo.setMd5(fileInfo.getMd5());
					diskVo.setCode(fileInfo.getCode());
					diskVo.setType(fileInfo.getType());
					if (!TextUtils.isEmpty(fileInfo.getOrgId())) {
						diskVo.setOrgId(fileInfo.getOrgId());
					}
					DownloadFileActivity.start(mContext, diskVo, hidebar > 0);
				}
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Opens the single red-packet screen; the handler then opens a chat of type 1 with the uid and
	 * name read at call time plus the returned packet id.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Long> opensingleredpacket(String callbackId, String param) {
		String uid = "";
		String name = "";
		try {
			final JSONObject jo = new JSONObject(param);
			uid = jo.optString("uid");
			name = jo.optString("name");
			String desc = jo.optString("desc");
			SendSinglePacketActivity.start(mContext, uid, name, desc, 139);

		} catch (JSONException e) {

		}

		final String finalUid = uid;
		final String finalName = name;
		return new CallbackHandler<Long>() {
			@Override
			public void onCallback(Long packetId) {
				ChatDetailActivity.start(mContext, finalUid, finalName, 1, packetId.longValue());
			}
		};
	}

	/**
	 * Lets the page pick files from up to three sources and answers a JSON array of FileInfo,
	 * after an upload for local files.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<SelectFileModel> selectfile(String callbackId, String param) {
		List<String> items = new ArrayList<>();
		// optInt("count") gives 0 when the key is missing, so 9 remains only when param fails to
		// parse.
		int count = 9;
		try {
			JSONObject json = new JSONObject(param);
			count = json.optInt("count");
			int type = json.optInt("type");
			// Bits of type pick the sources: 1 photos, 2 disk (only while locale feature "1" is
			// enabled), 4 local files. Example: type 5 offers photos and local files in a sheet.
			if((type & 1) == 1){
				items.add(mContext.getString(R.string.mail_att_photo));
			}
			if(RepoProvider.getInstance().getLocaleRepo().isEnabled("1")) {
				if((type & 2) == 2){
					items.add(mContext.getString(R.string.my_disk1));
				}
			}
			if((type & 4) == 4){
				items.add(mContext.getString(R.string.single_file));
			}
		} catch (Exception ignored) { }

		// One source opens directly without a sheet; none opens nothing, though the handler is
		// still returned.
		if (items.size() > 0) {
			if (items.size() == 1) {
				handleSelect(items.get(0), count);
			} else {
				final String[] array = new String[items.size()];
				for (int i = 0; i < items.size(); i++) {
					array[i] = items.get(i);
				}

				final ActionSheetDialog listDialog = new ActionSheetDialog(mContext, array);
				final int finalCount = count;
				listDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						handleSelect(array[position], finalCount);
						listDialog.dismiss();
					}
				});
				listDialog.show();
			}

        }
        return new CallbackHandler<SelectFileModel>() {
            @Override
            public void onCallback(SelectFileModel model) {
                // A disk file is answered at once as a one-item FileInfo list; type 2 uploads the
                // local paths; type 1 loads pictures first and continues in PictureSelectCallback.
                if (model.diskVo != null) {
                    FileInfo info = new FileInfo();
                    info.setFileSize(model.diskVo.getFileSize());
                    info.setFileName(model.diskVo.getFileName());
                    info.setFileType(FileHelper.getFileType(model.diskVo.getFileName()));
                    info.setNid(model.diskVo.getFileId());
                    info.setOrgId(model.diskVo.getOrgId());
                    info.setUserId(model.diskVo.getUserId());
                    info.setMd5(model.diskVo.getMd5());
                    info.setCode(model.diskVo.getCode());
                    info.setType(model.diskVo.getType());
                    List<FileInfo> fileInfo = new ArrayList<>();
                    fileInfo.add(info);
                    ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(fileInfo));
                } else if (model.type == 2) {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog();
                    }
                    handleSelectFile(model.path, null,callbackId);
                } else if (model.type == 1) {
                    if (mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog();
                    }
					CommonHelper.loadPictures(model.path, true, new PictureSelectCallback(SchemaController.this, model, callbackId));

				}
            }
        };
    }

	/**
	 * The source is matched by its displayed text, so the three string resources must differ for
	 * each branch to be reachable.
	 */
	private void handleSelect(String item, int count) {
		if (item.equals(mContext.getString(R.string.mail_att_photo))) {
			MultiPictureSelectorActivity.startWithCount(mContext, 0, 125, count);
		} else if (item.equals(mContext.getString(R.string.my_disk1))) {
			// Disk selection opens only once "firstasyncsuccess" is stored; before that a toast
			// appears.
			if (!PreferenceUtils.getInstance().getBoolean("firstasyncsuccess")) {
				ToastUtils.show(mContext, mContext.getString(R.string.disk_is_preparing));
			} else {
				DiskSelectDirOrFileActivity.start(mContext, 127);
			}
		} else if (item.equals(mContext.getString(R.string.single_file))) {
			DiskUploadSelectActivity.start(mContext, count, 126);
		}
	}

	final void handleSelectFile(String[] paths, String[] originpath, String callbackId) {
		// Uploads to the fixed "sfs/upload/file" path under ApiConfig.BASE_URL.
		upload(ApiConfig.BASE_URL + "sfs/upload/file", paths, originpath, callbackId);
	}

	/**
	 * Lets the user pick local files and uploads them to the URL supplied by the page; no paths
	 * means no upload and no answer.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<String[]> savefile(String callbackId, String param) {
		String url = "";
		try {
			JSONObject jo = new JSONObject(param);
			url = jo.optString("url");
			DiskUploadSelectActivity.start(mContext, 0, 122);
		} catch (Exception ignored) {
		}

		final String finalUrl = url;
		return new CallbackHandler<String[]>() {
			@Override
			public void onCallback(String[] paths) {

				if (paths != null && paths.length > 0) {
					if (mContext instanceof AppBaseActivity) {
						((AppBaseActivity) mContext).showProgressDialog();
					}
					upload(finalUrl, paths, null, callbackId);
				}

			}
		};
	}

	/**
	 * Uploads each path on a background task, waits until every upload has reported, then answers
	 * a JSON array of FileInfo on the UI thread and hides the progress dialog.
	 */
	private void upload(final String url, final String[] paths, final String[] origin, final
	String callbackId) {
		final Task2 dispatcherTask = Task2.create(() -> {
			// The latch starts at the number of paths and drops once per upload on success or
			// failure; zero paths let await return at once and the answer is "[]".
			final CountDownLatch countDownLatch = new CountDownLatch(paths.length);
			final Map<String, FileInfo> map = new ConcurrentHashMap<String, FileInfo>();
			int i = 0;
			for (String path : paths) {
				// With origin given, the name and type come from origin[i] while the size comes
				// from the uploaded file, so origin needs at least as many entries as paths.
				if (origin != null) {
					FileInfo info = new FileInfo();
					File file = new File(path);
					info.setFileSize(file.length());
					info.setFileName(new File(origin[i]).getName());
					info.setFileType(FileHelper.getFileType(origin[i]));
					// The entry is stored before the upload starts so that onDataSuccess finds it
					// by path.
					map.put(path, info);
				} else {
					map.put(path, getFileInfo(path));
				}
				i++;
				DataCallback<String> callback = new DataCallback<String>(mContext) {
					@Override
					public void onException(int errorCode, String errorMsg) {
						super.onException(errorCode, errorMsg);
						countDownLatch.countDown();
					}

					@Override
					public void onProgress(Object data, int progress) {

					}

					@Override
					protected void onDataSuccess(String s) {
						countDownLatch.countDown();
						FileInfo info = map.get(path);
						if (info != null) {
							info.setUrl(s);
						}
					}
				};

				RepoProvider.getInstance().getFileCacheRepo().uploadFileTo(url, path, true, callback);
			}

			// Results follow the order of paths; a failed upload stays in the list without a URL.
			// A duplicated path shares one map entry and appears twice.
			try {
				countDownLatch.await();
				final List<FileInfo> infos = new ArrayList<>();
				for (String path : paths) {
					if (map.get(path) != null) {
						infos.add(map.get(path));
					}
				}
				// The answer and the dialog change run on the UI thread, after waiting on the
				// background task.
				ThreadUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mContext instanceof AppBaseActivity) {
							((AppBaseActivity) mContext).hideProgressDialog();
						}
						String response = DensityUtils.toJson(infos);
						ResponeUtil.callJsNew(mWebview, callbackId, response);
					}
				});
			} catch (Exception ignored) {
			}
		});
		dispatcherTask.start();
	}

	/**
	 * Opens the video recorder with the page's URL; the handler answers the returned map as JSON
	 * and nothing when it is null.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Map<String,Object>> videorecord(String callbackId, String param) {
		try {
			String url = "";
			JSONObject jo = new JSONObject(param);
			url = jo.optString("url");
			CameraActivity.start(mContext, url, 123);
		} catch (Exception ignored) {
		}
        return new CallbackHandler<Map<String,Object>>() {

            @Override
            public void onCallback(Map<String,Object> paths) {
                if (paths != null) {
                    ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(paths));
                }
            }
        };
    }

	/**
	 * Same as videorecord but with the audio recorder.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Map<String,Object>> audioRecord(String callbackId, String param) {
        try {
            String url = "";
            JSONObject jo = new JSONObject(param);
            url = jo.optString("url");
            RecordingActivity.start(mContext, url, 124);
        } catch (Exception ignored) {
        }
        return new CallbackHandler<Map<String,Object>>() {

            @Override
            public void onCallback(Map<String,Object> paths) {
                if (paths != null) {
                    ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(paths));
                }
            }
        };
    }

	/**
	 * Starts a payment: type 1 through PayManager, which answers on its own; type 2 through the
	 * package named by wechat_packageName. Answers go through callAppJs with a status code.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<String> apppay(String callbackId, String param) {
		try {
			JSONObject jo = new JSONObject(param);
			String url = jo.optString("url");
			final int type = jo.optInt("type");
			if (type == 1) {
				PayManager.getInstance().pay(mContext, url, new ResultCallback<PayResult>() {
					@Override
					public void onDataReceived(PayResult data) {
						if (data != null) {
							// The PayResult is answered with status 200; a null result or an error
							// sends nothing.
							ResponeUtil.callAppJs(mWebview, 200, callbackId, JsonUtils.toJson(data));
						}
					}

					@Override
					public void onException(int errorCode, String errorMsg) {

					}

					@Override
					public void onProgress(Object data, int progress) {

					}
				});

			} else if (type == 2) {
				// When that package is not installed, a toast appears and the page gets status 404
				// with empty data.
				if (!PackageUtils.isInstalled(AppContext.getContext().getString(com.belrebex.haxc.R.string
						.wechat_packageName))) {
					ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(com.belrebex.haxc.R.string.no_wechat));
					ResponeUtil.callAppJs(mWebview, 404, callbackId, "");
				} else {
					ShareManager.getInstance().payByWechat(mContext, url);
				}
			}
		} catch (Exception ignored) {
		}
		// The handler answers later results with status 200 and skips null.
		return new CallbackHandler<String>() {
			@Override
			public void onCallback(String data) {
				if (data != null) {
				ResponeUtil.callAppJs(mWebview, 200, callbackId, data);
				}
			}
		};
	}

	/**
	 * Opens the signature screen and answers its map through JsonUtils.serialize when non-null.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Map<String, String>> autograph(String callbackId, String param) {
		AutographActivity.start(mContext, 134);
		return new CallbackHandler<Map<String, String>>() {
			@Override
			public void onCallback(Map<String, String> stringStringMap) {
				if (stringStringMap != null) {
					ResponeUtil.callJsNew(mWebview, callbackId, JsonUtils.serialize(stringStringMap));
				}
			}
		};
	}

	/**
	 * Opens the area picker; the handler answers the picked map as JSON when non-null.
	 * selectindustry works the same for industries.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Map<String, String>> selectcity(String callbackId, String param) {
		PickAreaActivity.start(mContext, 129);
		return new CallbackHandler<Map<String, String>>() {
			@Override
			public void onCallback(Map<String, String> stringStringMap) {
				if (stringStringMap != null) {
					ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(stringStringMap));
				}
			}
		};
	}

	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<Map<String, String>> selectindustry(String callbackId, String param) {
		PickIndustryActivity.start(mContext, 130);
		return new CallbackHandler<Map<String, String>>() {
			@Override
			public void onCallback(Map<String, String> stringStringMap) {
				if (stringStringMap != null) {
					ResponeUtil.callJsNew(mWebview, callbackId, DensityUtils.toJson(stringStringMap));
				}
			}
		};
	}

	/**
	 * "orgid" is read as a string and parsed; a missing or non-numeric value makes Long.valueOf
	 * throw, so no dialog appears.
	 */
	@ActionAnnotation(isAsyn = false)
	public void dissolveteam(String callbackId, String param) {
		String targetOrgId = null;
		try {
			JSONObject jo = new JSONObject(param);
			targetOrgId = jo.optString("orgid");
			Long orgId = Long.valueOf(targetOrgId);
			showCancelTeamDialog(callbackId, orgId);
		} catch (Exception ignored) {
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void createteam(String callbackId, String param) {
		CreateTeamActivity.start(mContext);
	}

	@ActionAnnotation(isAsyn = false)
	public void opencommontools(String callbackId, String param) {
		MoreToolsActivity.start(mContext);
	}

	@ActionAnnotation(isAsyn = false)
	public void manageworkapp(String callbackId, String param) {
		ManagerWorkActivity.start(mContext);
	}

	@ActionAnnotation(isAsyn = false)
	public void opencontactmanager(String callbackId, String param) {
		AccountManager2 ac = AccountManager2.getInstance();
		AdminMainActivity.start(mContext, ac.getCurrentOrgId(), ac.getCurrentOrgName());
	}

	@ActionAnnotation(isAsyn = false)
	public void openinvite(String callbackId, String param) {
		InviteAllActivity.start(mContext);
	}

	/**
	 * When the old number equals the account's mobile, the data transfer screen opens; otherwise
	 * phone input opens with the old number and 8.
	 */
	@ActionAnnotation(isAsyn = false)
	public void revisephonenumber(String callbackId, String param) {
		try {
			JSONObject jo = new JSONObject(param);
			String newphone = jo.optString("newmobile");
			String originphone = jo.optString("oldmobile");
			String messageTips = jo.optString("messageTips");
			String mobile = AccountManager2.getInstance().getMobile();
			if (originphone.equals(mobile)) {
				DataTranslateActivity.start(mContext, messageTips, originphone, newphone);
			} else {
				InputPhoneActivity.launch(mContext, originphone, 8);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Opening stores orgid under "back_auto_sign_org_id" even when it is 0, but starts auto sign
	 * on the IO scheduler only for a non-zero id. Closing stops it and resets the stored id to 0.
	 */
	@ActionAnnotation(isAsyn = false)
	public void switchfullautosign(String callbackId, String param) {
		try {
			JSONObject jo = new JSONObject(param);
			boolean isOpen = jo.optBoolean("isopen");
			DebugLog.e("AutoSignManager", "!!!! switchfullautosign isOpen ： " + isOpen);
			if (isOpen) {
				long orgId = jo.optLong("orgid", 0L);
				PreferenceUtils.getInstance().putLong2("back_auto_sign_org_id", orgId);
				if (orgId != 0) {
					AutoSignManager.getInstance().start(orgId).compose(RxSchedulers.subscribeOnIo()).subscribe();
				}
			} else {
				AutoSignManager.getInstance().stop();
				PreferenceUtils.getInstance().putLong2("back_auto_sign_org_id", 0L);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Opens the comment screen for the page's CommentObject and answers with the string it
	 * returns.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<String> commenttool(String callbackId, String param) {
		CommentObject commentObject = JsonUtils.fromJson(param, CommentObject.class);
		AddCommentActivity.startForResult(mContext, commentObject, 138);
		return new CallbackHandler<String>() {
			@Override
			public void onCallback(String data) {
				// shouldEscapes is a static flag on ResponeUtil; it is set to false before this
				// answer and this method does not set it back.
				ResponeUtil.shouldEscapes = false;
				ResponeUtil.callJsNew(mWebview, callbackId, data);
			}
		};
	}

	/**
	 * Posts EventUpdateCardData with cardType, 0 when missing; unlike its neighbours it carries no
	 * ActionAnnotation.
	 */
	public void callclientupdatecard(String callbackId, String param) {
		try{
			JSONObject objects = new JSONObject(param);
			int cardType = objects.optInt("cardType");
			EventBus.getDefault().post(new EventUpdateCardData(cardType));
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	@ActionAnnotation(isAsyn = false)
	public void updatecardcenter(String callbackId, String param) {
			EventBus.getDefault().post(new EventUpdateWork());
	}

	/**
	 * Opens the native marking screen for the parsed NewDocumentMark and answers its
	 * DocumentMarkCallback as JSON.
	 */
	@ActionAnnotation(isAsyn = true)
	public CallbackHandler<DocumentMarkCallback> documentmark(String callbackId, String param) {

		NewDocumentMark newDocumentMark = JsonUtils.fromJson(param, NewDocumentMark.class);
		Log.d("tag", "#### scheme documentmark:" + param);
		NativeMarkActivity.start(mContext, newDocumentMark);
		return new CallbackHandler<DocumentMarkCallback>() {
			@Override
			public void onCallback(DocumentMarkCallback documentMarkCallback) {
				Log.d("tag", "#### result:" + documentMarkCallback);
				String json = JsonUtils.toJson(documentMarkCallback);
				ResponeUtil.callJsNew(mWebview, callbackId, json);
			}
		};
	}

	@ActionAnnotation(isAsyn = false)
	public void clearmarkdata(String callbackId, String param) {
		Log.d("tag", "#### scheme clearmarkdata:");
		// Nulls the static data NativeMarkActivity keeps across uses: files, page sizes, path and
		// annotation stacks and the mark bitmap.
		NativeMarkActivity.pdfFiles = null;
		NativeMarkActivity.pageSizes = null;
		NativeMarkActivity.pathStacks = null;
		NativeMarkActivity.annotationStacks = null;
		NativeMarkActivity.markBitmap = null;
	}

	/**
	 * Downloads a PDF, renders one page to fit the screen, and answers the image bytes with the
	 * page number, total pages and URL. Rendering runs in the subscriber on the main thread after
	 * the download.
	 */
	@ActionAnnotation(isAsyn = false)
	public void openofficial(String callbackId, String param) {
		try {
			Log.d("tag", "#### scheme openofficial:" + param);
			JSONObject object = new JSONObject(param);
			String url = object.optString("url");
			int targetPage = object.optInt("targetPage");
			PdfiumCore pdfiumCore = new PdfiumCore(mContext);

			PdfMarkHelper.downloadPdf(url, mContext).compose(RxSchedulers.ioToMain()).subscribe(file -> {

				// targetPage counts from 1 while Pdfium pages count from 0, so page 1 is index 0.
				int pageIndex = targetPage - 1;
				PdfDocument pdfDoc = pdfiumCore.newDocument(ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.MODE_READ_ONLY));
				pdfiumCore.openPage(pdfDoc, pageIndex);
				int w = pdfiumCore.getPageWidthPoint(pdfDoc, pageIndex);
				int h = pdfiumCore.getPageHeightPoint(pdfDoc, pageIndex);

				int totalPage = pdfiumCore.getPageCount(pdfDoc);
				int sreenW = DensityUtils.getScreenWidth(mContext);
				int sreenH = DensityUtils.getScreenHeight(mContext);
				float scaleW = (float) sreenW / w;
				float scaleH = (float) sreenH / h;
				// The smaller ratio keeps the whole page on screen. Example: a 600x800 page on a
				// 1080x1920 screen gives 1.8 and 2.4, so 1.8 and a 1080x1440 bitmap.
				float scale = (scaleW > scaleH) ? scaleH : scaleW;

				w = (int) (pdfiumCore.getPageWidthPoint(pdfDoc, pageIndex) * scale);
				h = (int) (pdfiumCore.getPageHeightPoint(pdfDoc, pageIndex) * scale);

				// RGB_565 uses two bytes per pixel and has no alpha channel.
				Bitmap mImage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
				pdfiumCore.renderPageBitmap(pdfDoc, mImage, pageIndex, 0, 0, w, h, true);

				// The document is closed before the answer is built; the bitmap stays usable for
				// BitmapUtils.toBytes.
				pdfiumCore.closeDocument(pdfDoc);
				PdfPageData data = new PdfPageData();
				data.setImgData(BitmapUtils.toBytes(mImage));
				data.setTargetPage(targetPage);
				data.setTotalPage(totalPage);
				data.setUrl(url);
				ResponeUtil.callJsNew(mWebview, callbackId, JsonUtils.toJson(data));
			}, Throwable::printStackTrace);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * First of two dialogs for dissolving a team; confirming opens the password dialog, then
	 * closes this one.
	 */
	private void showCancelTeamDialog(final String callbackId, final long orgId) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
		confirmDialog.setConfirmListener(() -> {
			showConfirmCancelDialog(callbackId, orgId);
			confirmDialog.dismiss();
		});
		confirmDialog.setNeedTitle(true);
		confirmDialog.setTitleAndContent(mContext.getString(R.string.cancel_team_dialog_title), mContext.getString(R.string.cancel_team_dialog_content));
		confirmDialog.show();
	}

	/**
	 * Asks for the password and dissolves the team with it; an empty password sends no request.
	 */
	private void showConfirmCancelDialog(final String callbackId, final long orgId) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(com.belrebex.haxc.R.layout.dialog_edittext_layout, null);
		final EditText editText = (EditText) layout.findViewById(com.belrebex.haxc.R.id.editText);
		// text class with password variation
		editText.setInputType(129);
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

		final ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
		confirmDialog.setConfirmListener(() -> {
			String psw = editText.getText().toString();
			if (!TextUtils.isEmpty(psw)) {
				// The password is run through FileNameUtils.encode before the request; the result
				// is handled on the main thread.
				new TeamRepository(TeamService.getInstance()).dissolveTeam(orgId, FileNameUtils.encode(psw)).compose(RxSchedulers.ioToMain()).subscribe(aLong -> {
					ToastUtils.show(mContext, mContext.getString(R.string.cancel_team_success));
					ResponeUtil.callJsNew(mWebview, callbackId, "{}");
					// A fresh org list is posted so other screens update, then the dialog closes
					// and the host finishes unless it is already finishing.
					EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
					eventOrgLoaded.orgList = RepoProvider.getInstance().getContactGroupRepo().getOrgAndBranches();
					EventBus.getDefault().post(eventOrgLoaded);
					confirmDialog.dismiss();

					if(mContext instanceof Activity) {
						Activity activity = (Activity) mContext;
						if(!activity.isFinishing()) {
							activity.finish();
						}
					}
				}, throwable -> {
					// A failure shows the error text and also answers "{}", so from the answer
					// alone the page cannot tell success from failure.
					ErrorHandler.handle(throwable, (code, error) -> {
						ToastUtils.show(mContext, error);
						ResponeUtil.callJsNew(mWebview, callbackId, "{}");
					});
				});
			}
		});
		// it closes on success only: an empty password sends nothing and keeps asking
		confirmDialog.setAutoDismiss(false);
		confirmDialog.setNeedTitle(true);
		confirmDialog.setTitleAndContent("", mContext.getString(R.string.cancel_team_confirm_content));
		editText.setHint(R.string.cancel_team_confirm_hint);
		confirmDialog.setCustomView(layout);
		confirmDialog.show();
	}

	/**
	 * Builds a FileInfo from a local path: size, file name and a type from FileHelper;
	 * File.length() returns 0 for a missing file.
	 */
	private FileInfo getFileInfo(String path) {
		FileInfo info = new FileInfo();
		File dataFile = new File(path);
		info.setFileSize(dataFile.length());
		info.setFileName(dataFile.getName());
		info.setFileType(FileHelper.getFileType(path));
		return info;
	}
}
