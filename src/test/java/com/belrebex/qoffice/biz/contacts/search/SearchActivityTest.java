package com.belrebex.qoffice.biz.contacts.search;

import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.ORG;
import static com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.base.core.ButterKnifeTaps;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivityTest;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.zendarel.remote.CollectionServiceImplTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** The organisation's search, as the org tree's search button opens it: by name, by pinyin, by number. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = OrgStructActivityTest.startSignedIn();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", "503");
        row.put("mobile", "13800000005");
        row.put("name", "\u9648\u5b87\u822a");
        row.put("orgId", "1001");
        row.put("deptId", "12");
        server.data().table("users").add(row);
        OrgStructActivityTest.sync(server);
        ButterKnifeTaps.enable();
    }

    @After
    public void end() {
        // the screens go as the app closes them: what they registered would outlive the test
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        CollectionServiceImplTest.stop(server);
    }

    private static List<String> names(SearchActivity activity) {
        ListView list = activity.findViewById(R.id.global_search_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SearchResult && ((SearchResult) item).user != null) {
                names.add(((SearchResult) item).user.name);
            }
        }
        return names;
    }

    /** Types the keyword and waits for the results of that keyword. */
    private static void search(SearchActivity activity, String keyword, String expected) throws InterruptedException {
        EditText edit = activity.findViewById(com.belrebex.base.R.id.et_search);
        edit.setText(keyword);
        try {
            waitFor(() -> expected.equals(names(activity).toString()));
        } finally {
            assertEquals(expected, names(activity).toString());
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void findsColleaguesByNamePinyinAndNumber() throws Exception {
        Intent top = new Intent(RuntimeEnvironment.getApplication(), OrgStructActivity.class);
        top.putExtra("orgId", ORG);
        top.putExtra("departmentId", 0L);
        top.putExtra("name", "");
        OrgStructActivity org = open(OrgStructActivity.class, top);
        org.findViewById(com.belrebex.base.R.id.img_search).performClick();
        Intent intent = shadowOf(org).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity activity = open(SearchActivity.class, intent);

        // the name, and the pinyin of 陈 (chen)
        search(activity, "Chen", "[Chen Yu, \u9648\u5b87\u822a]");

        // the pinyin's initials
        search(activity, "cyh", "[\u9648\u5b87\u822a]");

        search(activity, "13800000002", "[Chen Yu]");

        ListView list = activity.findViewById(R.id.global_search_listview);
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("UID"));
    }
}
