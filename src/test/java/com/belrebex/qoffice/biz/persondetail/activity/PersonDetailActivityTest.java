package com.belrebex.qoffice.biz.persondetail.activity;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.ORG;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.base.core.db.generator.FriendEntity;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.UserDao;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.friends.data.SourceEnum;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.setting.activity.IPSettingActivity;
import com.zendarel.account.AccountManager2;
import com.zendarel.remote.CollectionServiceImplTest;
import com.zendarel.repo.RepoProvider;
import com.zendarel.service.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendData;
import stubs.backend.BackendServer;
import stubs.backend.services.UserStorageCenterService;

/** A colleague's detail as the organisation tree opens it: the name, the number, a message and a call. */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // a fresh account's preferences (the preferences object outlives a test: an earlier test's saved versions of
        // the active members would keep the second sync below from marking Chen Yu)
        PreferenceUtils.getInstance().clear();
        server = OrgStructActivityTest.startSignedIn();
        // Chen Yu has signed in once: the sync marks him active
        server.data().first("users", "uid", "502").put("loginToken", "t-502");
        OrgStructActivityTest.sync(server);
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        CollectionServiceImplTest.stop(server);
        // the admins a test's sync kept in memory go with it
        AccountManager2.getInstance().saveOrgAdminMap(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void showsAColleagueAndOpensAChatAndACall() throws Exception {
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        waitFor(() -> {
            List<UserVo> sales = AppContext.getInstance().getContactsDbManager().getUserVosInDepartment(ORG, 12L);
            return sales.size() == 1 && sales.get(0).isLogin;
        });

        PersonDetailActivity activity = openChenYu();
        // a colleague who is no friend and has no short number shows with his name masked
        assertEquals("C**", ((TextView) activity.findViewById(com.belrebex.base.R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.msg_layout).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE");
        ButterKnifeTaps.enable();
        activity.findViewById(R.id.phone_layout).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    /** Lin Wei, the organisation's admin, edits Chen Yu from his detail: the server and the detail get the new name. */
    @Test
    public void theAdminEditsAColleagueFromHisDetail() throws Exception {
        OrgStructActivityTest.addAdmin(server, "501");
        OrgStructActivityTest.sync(server);
        PersonDetailActivity activity = openChenYu();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_btn).getVisibility());
        activity.findViewById(R.id.edit_btn).performClick();
        EditUserActivity edit = open(EditUserActivity.class, shadowOf(activity).getNextStartedActivity());
        EditText name = edit.findViewById(R.id.et_name);
        waitFor(() -> "Chen Yu".equals(name.getText().toString()));
        name.setText("Yu Chen");
        ButterKnifeTaps.enable();
        edit.findViewById(R.id.bt_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Yu Chen", BackendData.text(server.data().first("users", "uid", "502"), "name"));
        // a colleague who is no friend shows with his name masked
        waitFor(() -> "Y**".equals(((TextView) activity.findViewById(com.belrebex.base.R.id.tv_name)).getText().toString()));
    }

    /** Chen Yu's detail shows his own signature, not the one Lin Wei saved on his signature page. */
    @Test
    public void showsTheColleaguesOwnSignature() throws Exception {
        server.data().first("users", "uid", "502").put("signature", "On the road");
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), PersonSignatureActivity.class);
        PersonSignatureActivity edit = open(PersonSignatureActivity.class, mine);
        ((EditText) edit.findViewById(R.id.content)).setText("Chess on Fridays");
        edit.findViewById(com.belrebex.base.R.id.save).performClick();
        waitFor(edit::isFinishing);

        PersonDetailActivity activity = openChenYu();
        TextView signature = activity.findViewById(R.id.signature_tv);
        waitFor(() -> signature.isShown() && signature.getText().length() > 0);
        assertEquals("On the road", signature.getText().toString());
    }

    /** Secret chat with Chen Yu from his detail makes a secret group and opens it; tapped again, it opens that group again. */
    @Test
    public void theSecretChatKeyReopensTheColleaguesSecretGroup() throws Exception {
        PersonDetailActivity activity = openChenYu();
        activity.findViewById(R.id.security_chat_layout).performClick();
        ButterKnifeTaps.enable();
        ShadowDialog.getLatestDialog().findViewById(R.id.security1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String cid = shadowOf(activity).getNextStartedActivity().getStringExtra("cid");
        waitFor(() -> AppContext.getInstance().getGroupManager().getGroup(Long.parseLong(cid)) != null);

        ButterKnifeTaps.enable();
        activity.findViewById(R.id.security_chat_layout).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(cid, shadowOf(activity).getNextStartedActivity().getStringExtra("cid"));
    }

    /**
     * With IP calls on (Settings > IP calls, a prefix), Chen Yu's short number offers its calls in a list whose words
     * stand out from its card, drawn as a device draws it over the dimmed screen.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theShortNumbersIpCallsCanBeRead() throws Exception {
        server.data().first("users", "uid", "502").put("virtualCellPhone", "6502");
        OrgStructActivityTest.sync(server);
        // the session of the login (the app's login keeps its token; the settings save only with it)
        SessionManager.getInstance().setToken(BackendData.text(server.data().first("users", "uid", "501"), "loginToken"));
        ActivityController<IPSettingActivity> ip = Robolectric.buildActivity(IPSettingActivity.class).setup();
        ip.get().findViewById(R.id.switch_btn_ip).performClick();
        ((EditText) ip.get().findViewById(R.id.et_ip_one)).setText("17951");
        ip.pause().stop().destroy();
        try {
            PersonDetailActivity activity = openChenYu();
            waitFor(() -> activity.findViewById(R.id.call_short_item).isShown());
            ButterKnifeTaps.enable();
            activity.findViewById(R.id.call_short_item).performClick();
            Dialog calls = ShadowDialog.getLatestDialog();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup list = (ViewGroup) ((ViewGroup) calls.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(2, list.getChildCount()); // the short number, and with the IP prefix
            for (int i = 0; i < list.getChildCount(); i++) {
                double contrast = contrast(calls, list.getChildAt(i));
                assertTrue(((TextView) list.getChildAt(i)).getText() + ": " + contrast, contrast >= 4.5);
            }
        } finally {
            PreferenceUtils.getInstance().putBoolean2("IpState", false);
            PreferenceUtils.getInstance().putString2("IpNumOne", "");
            SessionManager.getInstance().setToken("");
        }
    }

    /**
     * The strongest contrast (1 to 21) of a view's words to the card around them (its commonest colour), the dialog
     * drawn as a device draws it over a white screen dimmed behind it; 4.5 is the least for reading.
     */
    public static double contrast(Dialog dialog, View words) {
        View decor = dialog.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        shown.eraseColor(0xFF666666);
        decor.draw(new Canvas(shown));
        Rect rect = new Rect();
        words.getGlobalVisibleRect(rect);
        Map<Integer, Integer> colours = new HashMap<>();
        for (int x = rect.left; x < rect.right; x++) {
            for (int y = rect.top; y < rect.bottom; y++) colours.merge(shown.getPixel(x, y), 1, Integer::sum);
        }
        float card = Color.luminance(Collections.max(colours.entrySet(), Map.Entry.comparingByValue()).getKey());
        double best = 1;
        for (int colour : colours.keySet()) {
            float l = Color.luminance(colour);
            best = Math.max(best, (Math.max(card, l) + 0.05) / (Math.min(card, l) + 0.05));
        }
        return best;
    }

    /** The secret chat's choice, from Chen Yu's detail: its title, kinds and close key can be read on its card. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSecretChatsChoiceCanBeRead() throws Exception {
        PersonDetailActivity activity = openChenYu();
        activity.findViewById(R.id.security_chat_layout).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View close = choice.findViewById(R.id.close);
        for (View words : new View[] {((ViewGroup) close.getParent()).getChildAt(0), close,
                choice.findViewById(R.id.security1), choice.findViewById(R.id.security2)}) {
            double contrast = contrast(choice, words);
            assertTrue(((TextView) words).getText() + ": " + contrast, contrast >= 4.5);
        }
    }

    /** The secret chat's choice lies across the phone's foot, and a tap beside it, above, closes it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTapBesideTheSecretChatsChoiceClosesIt() throws Exception {
        PersonDetailActivity activity = openChenYu();
        activity.findViewById(R.id.security_chat_layout).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View card = (View) choice.findViewById(R.id.security1).getParent();
        assertEquals(720, card.getWidth());
        View window = choice.getWindow().getDecorView();
        ButterKnifeTaps.enable();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, window.getWidth() / 2f, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(choice.isShowing());
    }

    /** Chen Yu's page as the contacts open it, shown once his detail has loaded. */
    private PersonDetailActivity openChenYu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class);
        intent.putExtra("orgId", ORG);
        intent.putExtra("UID", "502");
        intent.putExtra("PHONEEXTRA", "13800000002");
        intent.putExtra("NAME", "Chen Yu");
        intent.putExtra("FROM_TYPE", SourceEnum.SOURCE_CONTACTS);
        PersonDetailActivity activity = open(PersonDetailActivity.class, intent);
        waitFor(() -> activity.findViewById(R.id.msg_layout) != null);
        return activity;
    }

    @Test
    public void theHeadersCallKeyCallsTheColleague() throws Exception {
        RepoProvider.getInstance().getContactGroupRepo().syncContacts(false);
        waitFor(() -> AppContext.getInstance().getContactsDbManager().getUserVosByUid(502L).size() == 1);
        PersonDetailActivity activity = openChenYu();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE");

        ViewGroup header = activity.findViewById(com.belrebex.base.R.id.header_layout);
        header.findViewById(com.belrebex.base.R.id.call_layout).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    /** The chat that the colleague's detail opens calls him from its phone key, by his stored number. */
    @Test
    public void theChatsPhoneKeyCallsTheColleague() throws Exception {
        PersonDetailActivity activity = openChenYu();
        activity.findViewById(R.id.msg_layout).performClick();
        ChatDetailActivity chat = open(ChatDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE");
        ButterKnifeTaps.enable();
        chat.findViewById(R.id.chat_detail_phone).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals("tel:13800000002", shadowOf(chat).getNextStartedActivity().getDataString());
    }

    @Test
    public void remarksAFriendWhoIsNoColleague() throws Exception {
        // Zhao Min (another organisation) is my friend
        ServiceManager.getInstance().getFriendManager().saveFriend(
                new FriendEntity(null, "601", "Zhao Min", "13800000003", "", "", "", 0L), null);
        waitFor(() -> ServiceManager.getInstance().getFriendManager().getFriendByUid("601") != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class);
        intent.putExtra("orgId", ORG);
        intent.putExtra("UID", "601");
        intent.putExtra("PHONEEXTRA", "");
        intent.putExtra("NAME", "Zhao Min");
        intent.putExtra("FROM_TYPE", SourceEnum.SOURCE_NULL);
        PersonDetailActivity activity = open(PersonDetailActivity.class, intent);
        waitFor(() -> activity.findViewById(R.id.remark_layout) != null, 300);
        activity.findViewById(R.id.remark_layout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PersonRemarkActivity.class.getName(), started.intent.getComponent().getClassName());

        PersonRemarkActivity edit = open(PersonRemarkActivity.class, started.intent);
        ((EditText) edit.findViewById(R.id.content)).setText(" Chess on Fridays ");
        ButterKnifeTaps.enable();
        edit.findViewById(com.belrebex.base.R.id.save).performClick();
        waitFor(edit::isFinishing, 300);
        assertEquals("Chess on Fridays", shadowOf(edit).getResultIntent().getStringExtra("remark"));
        assertEquals("Chess on Fridays", server.data().first(UserStorageCenterService.REMARKS, "contactId", "601").get("desc"));

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Chess on Fridays", ((TextView) activity.findViewById(R.id.beizhu)).getText().toString());
        // his detail opened again shows the remark kept
        PersonDetailActivity again = open(PersonDetailActivity.class, intent);
        waitFor(() -> again.findViewById(R.id.beizhu) != null
                && "Chess on Fridays".equals(((TextView) again.findViewById(R.id.beizhu)).getText().toString()), 300);
    }

    @Test
    public void aColleagueInTwoOrganisationsShowsTheOnePicked() throws Exception {
        // (the start's sync stored him; a second sync running meanwhile would store its rows beside the one put below)
        waitFor(() -> AppContext.getInstance().getContactsDbManager().getUserVosByUid(502L).size() == 1);
        // Chen Yu is in the service centre too (as its sync would store him)
        UserDao users = AppContext.getInstance().getDaoSession().getUserDao();
        User second = users.queryBuilder().where(UserDao.Properties.Uid.eq(502L)).unique();
        users.detach(second);
        second.id = null;
        second.orgId = 1002L;
        second.orgName = "Harbour Works Service Centre";
        users.insert(second);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class);
        intent.putExtra("orgId", ORG);
        intent.putExtra("UID", "502");
        intent.putExtra("PHONEEXTRA", "13800000002");
        intent.putExtra("NAME", "Chen Yu");
        intent.putExtra("FROM_TYPE", SourceEnum.SOURCE_CONTACTS);
        PersonDetailActivity activity = open(PersonDetailActivity.class, intent);
        waitFor(() -> orgRow(activity) != null);
        orgRow(activity).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PersonSelectOrgActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1002, started.requestCode);
        ArrayList<?> orgIds = (ArrayList<?>) started.intent.getSerializableExtra("orgIds");
        assertEquals(2, orgIds.size());

        PersonSelectOrgActivity pick = open(PersonSelectOrgActivity.class, started.intent);
        RecyclerView list = pick.findViewById(R.id.select_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(orgIds.indexOf(1002L)).itemView.performClick();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("Harbour Works Service Centre",
                ((TextView) orgRow(activity).findViewById(R.id.value_tv)).getText().toString());
    }

    /** A colleague who has never signed in shows on his detail with the avatar of one not yet signed in, as the server tells. */
    @Test
    public void aColleagueNeverSignedInShowsSo() throws Exception {
        waitFor(() -> AppContext.getInstance().getContactsDbManager().getUserVosByUid(502L).size() == 1);
        // Chen Yu has not signed in yet (as a sync before his first sign-in stores him)
        server.data().first("users", "uid", "502").remove("loginToken");
        UserDao users = AppContext.getInstance().getDaoSession().getUserDao();
        User chen = users.queryBuilder().where(UserDao.Properties.Uid.eq(502L)).unique();
        chen.isLogin = false;
        users.update(chen);

        PersonDetailActivity activity = openChenYu();
        android.widget.ImageView avatar = activity.findViewById(com.belrebex.base.R.id.header_layout)
                .findViewById(com.belrebex.base.R.id.img_avatar);
        waitFor(() -> avatar.getDrawable() != null
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() == com.belrebex.base.R.drawable.unactivity_avatar);
        assertEquals(com.belrebex.base.R.drawable.unactivity_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    /** A phone contact who has an account (Huang Li), opened as the search opens a phone contact found: he may be added. */
    @Test
    public void aPhoneContactWithAnAccountMayBeAdded() throws Exception {
        Activity search = open(Activity.class, null);
        PersonDetailActivity.startWithMobile(search, "Huang Li", "", "13800000007", SourceEnum.SOURCE_MOBILE);
        PersonDetailActivity activity = open(PersonDetailActivity.class, shadowOf(search).getNextStartedActivity());
        waitFor(() -> activity.findViewById(R.id.fnn_buttom_text_layout) != null
                && activity.findViewById(R.id.fnn_buttom_text_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.person_nocaiyun).getVisibility());
    }

    /** The detail's row of the organisation the person is shown in. */
    private static View orgRow(Activity activity) {
        ViewGroup rows = activity.findViewById(R.id.vhl_content);
        ArrayList<View> found = new ArrayList<>();
        if (rows != null) {
            rows.findViewsWithText(found, "村屯", View.FIND_VIEWS_WITH_TEXT);
        }
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }
}
