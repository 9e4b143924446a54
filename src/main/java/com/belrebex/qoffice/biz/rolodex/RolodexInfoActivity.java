/*
 * Shows saved business cards as swipeable pages in a ViewPager, each page a RolodexInfoFragment
 * keyed by card id through RolodexInfoAdapter. One of three static launchers fills the intent, and
 * initViews reads it. It then shows one card (SINGLE), uses the list passed in, or loads all cards
 * from the account repository. setupPages sorts the list, builds the adapter and jumps to the
 * requested card. Page changes refresh the notes line and enable or disable the save and share
 * buttons for the visible card, while clicks and activity results go to the current page's
 * fragment.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrebex.component.AppContext;
import com.zendarel.repo.RepoProvider;
import com.zendarel.rolodex.RolodexParser;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.JsonUtils;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.StringHelper;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexInfoAdapter;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexInfoFragment;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import io.reactivex.observers.DisposableObserver;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class RolodexInfoActivity extends SwipeBackActivity {

    private RolodexInfoAdapter adapter;
    /**
     * Outside single mode, page i shows rolodexList.get(i) once setupPages has run;
     * updateActionButtons and onActivityResult rely on that shared position.
     */
    private List<RolodexInfo> rolodexList;
    private RolodexInfo info;
    private String cardId = "";
    private List<String> cardIds;
    /**
     * True when launched by startWithCardId; the pager then holds only that one card and the notes
     * line stays hidden.
     */
    private boolean singleMode = false;

    private TextView notesView;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rolodexinfo);

        // Arms the one-time swipe hint for this launch; updateNoteHint shows it once and then
        // clears the flag.
        PreferenceUtils.getInstance().putBoolean2("NOTEFLAG", true);
        initBackButton();
        initViews();
    }

    /**
     * KEEPLIST makes setupPages skip sorting, so pages keep the caller's list order and the page
     * for info is selected.
     */
    public static void startWithList(Context context, RolodexInfo info, List<RolodexInfo>
            list) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("INFO", JsonUtils.toJson(info));
        intent.putExtra("KEEPLIST", true);
        IntentWrapper.putExtra(intent, "ROLODEXLIST", list);
        context.startActivity(intent);
    }

    /**
     * Passes only the card to show; initViews then loads every card from the repository and
     * setupPages moves to this card's page.
     */
    public static void startWithInfo(Context context, RolodexInfo info) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("INFO", JsonUtils.toJson(info));
        context.startActivity(intent);
    }

    public static void startWithCardId(Context context, String cardId) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("CARDID", cardId);
        intent.putExtra("SINGLE", true);
        context.startActivity(intent);
    }

    private void initViews() {

        // These three buttons route to onClick, which forwards them to the visible card's
        // fragment.
        findViewById(R.id.savelocal).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        singleMode = getIntent().getBooleanExtra("SINGLE", false);

        String s = getIntent().getStringExtra("INFO");
        info = new Gson().fromJson(s, RolodexInfo.class);
        cardId = getIntent().getStringExtra("CARDID");

        // May be null, in which case the cards are fetched asynchronously below.
        rolodexList = (List) IntentWrapper.getExtra(getIntent(), "ROLODEXLIST");
        notesView = findViewById(R.id.notes);

        TextView titleView = findViewById(com.belrebex.base.R.id.tvTitle);
        titleView.setText(com.belrebex.base.R.string.rolodex_info);

        viewPager = findViewById(R.id.ar_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Both refreshes follow the selected page, so the notes line and button states
                // track each swipe.
                updateNoteHint();
                updateActionButtons(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (singleMode) {
            notesView.setVisibility(View.GONE);
            cardIds = new ArrayList<>();
            cardIds.add(cardId);
            adapter = new RolodexInfoAdapter(getSupportFragmentManager(), cardIds);
            viewPager.setAdapter(adapter);
        } else {
            if (rolodexList != null && rolodexList.size() > 0) {
                setupPages();
            } else {

                // Pages are built only after the repository delivers a non-null list; onError does
                // nothing, so a failed load leaves the pager without an adapter.
                disposables.add(RepoProvider.getInstance().getAccountRepo().loadCards().subscribeWith(new
                        DisposableObserver<List<RolodexInfo>>() {
                            @Override
                            public void onNext(List<RolodexInfo> rolodexInfos) {
                                if (rolodexInfos != null) {
                                    rolodexList = rolodexInfos;
                                    setupPages();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewPager != null) {
            // Recomputes on every return to the screen, because onActivityResult may have replaced
            // the current card's content.
            updateActionButtons(viewPager.getCurrentItem());
        }

    }

    // Save and share are only enabled when the card has at least one type 1 or type 3 item.
    private void updateActionButtons(int position) {
        // An empty list or a position past its end leaves both buttons in their current state.
        if (CollectionUtils.isNotEmpty(rolodexList) && rolodexList.size() > position) {
            RolodexInfo rolodexInfo = rolodexList.get(position);
            JSONObject object = null;
            // Content that is not valid JSON leaves object null, and that null is what both parse
            // calls receive.
            try {
                object = new JSONObject(rolodexInfo.getContent());
            } catch (Exception e) {
            }
            ArrayList<RolodexItemVo> phoneList = RolodexParser.parseItems(this, 1, object);
            ArrayList<RolodexItemVo> emailList = RolodexParser.parseItems(this, 3, object);
            if (CollectionUtils.isEmpty(phoneList) && CollectionUtils.isEmpty(emailList)) {
                setViewTreeEnabled(findViewById(R.id.savelocal), false);
                setViewTreeEnabled(findViewById(R.id.share), false);
            } else {
                setViewTreeEnabled(findViewById(R.id.savelocal), true);
                setViewTreeEnabled(findViewById(R.id.share), true);
            }
        }

    }

    /**
     * Only the view itself and its direct TextView children change; deeper descendants and other
     * child types keep their state.
     */
    private void setViewTreeEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof TextView) {
                    childView.setEnabled(enabled);
                }
            }
        }
    }

    private void setupPages() {
        // Sorting is skipped for startWithList. Otherwise the saved list-type preference picks the
        // order: 1 sorts by the pinyin of the name, and any other value sorts by creation date.
        if (!getIntent().getBooleanExtra("KEEPLIST", false)) {
            if (PreferenceUtils.getInstance().getInt("Rolodex_list_type") == 1) {
                Collections.sort(rolodexList, new Comparator<RolodexInfo>() {
                    @Override
                    public int compare(RolodexInfo lhs, RolodexInfo rhs) {
                        String nameLhs = lhs.getName();
                        String nameRhs = rhs.getName();
                        // A name whose conversion throws keeps "#" as its key; empty keys sort
                        // before all others, and two empty keys compare equal.
                        String nameHLhs = "#";
                        try {
                            nameHLhs = PinyinMatcher.toPinyin(nameLhs);
                        } catch (Exception e) {
                        }
                        String nameHRhs = "#";
                        try {
                            nameHRhs = PinyinMatcher.toPinyin(nameRhs);
                        } catch (Exception e) {
                        }

                        if (StringHelper.isNullOrEmptyString(nameHLhs) && StringHelper
                                .isNullOrEmptyString(nameHRhs))
                            return 0;
                        if (StringHelper.isNullOrEmptyString(nameHLhs))
                            return -1;
                        if (StringHelper.isNullOrEmptyString(nameHRhs))
                            return 1;
                        return nameHLhs.compareTo(nameHRhs);
                    }
                });
            } else {
                // Newest first
                Collections.sort(rolodexList, new Comparator<RolodexInfo>() {
                    @Override
                    public int compare(RolodexInfo lhs, RolodexInfo rhs) {
                        // The arguments are swapped (date2 against date1) so later strings sort
                        // first; this is locale collation of the date text, not a parsed date.
                        Collator collator = Collator.getInstance();
                        String date1 = lhs.getCreateDate();
                        String date2 = rhs.getCreateDate();
                        return collator.compare(date2, date1);
                    }
                });
            }
        }
        // cardIds follows the final order of rolodexList, so adapter page i is rolodexList.get(i).
        cardIds = new ArrayList<>();
        for (int i = 0; i < rolodexList.size(); i++) {
            cardIds.add(rolodexList.get(i).getCardId());
        }
        adapter = new RolodexInfoAdapter(getSupportFragmentManager(), cardIds);
        viewPager.setAdapter(adapter);

        // Selects the page of the requested card, e.g. a match at index 2 calls setCurrentItem(2)
        // and sets the buttons for index 2. Page 0 is already current, so onPageSelected does not
        // fire; the i == 0 branch refreshes the notes line instead.
        if (info != null) {
            for (int i = 0; i < rolodexList.size(); i++) {
                if (info.getCardId().equals(rolodexList.get(i).getCardId())) {
                    viewPager.setCurrentItem(i);
                    updateActionButtons(i);
                    if (i == 0) {
                        updateNoteHint();
                    }
                }
            }
        }
        if (!StringHelper.isNullOrEmptyString(cardId)) {
            for (int i = 0; i < rolodexList.size(); i++) {
                if (cardId.equals(rolodexList.get(i).getCardId())) {
                    viewPager.setCurrentItem(i);
                    updateActionButtons(i);
                    updateNoteHint();
                    if (i == 0) {
                        updateNoteHint();
                    }
                }
            }
        }
    }

    private void updateNoteHint() {

        // The hint appears only when the flag is set and there are at least two cards, and showing
        // it clears the flag. After that, the counter shows the 1-based position over the page
        // count: current item 2 of 5 cards gives "3/5".
        if (PreferenceUtils.getInstance().getBooleanOrDefault("NOTEFLAG", false) && rolodexList !=
                null && rolodexList.size() > 1) {
            PreferenceUtils.getInstance().putBoolean2("NOTEFLAG", false);
            notesView.setVisibility(View.VISIBLE);
            notesView.setText(getString(com.belrebex.base.R.string.left_right_look));
        } else {
            if (!singleMode) {
                if (viewPager != null && cardIds != null && cardIds.size() > 0) {
                    notesView.setVisibility(View.VISIBLE);
                    notesView.setText((viewPager.getCurrentItem() + 1) + "/" + cardIds.size());
                }
            } else {
                notesView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result 200 closes this screen; every other result goes to the current
        // page's fragment first.
        if (requestCode == 100 && resultCode == 200) {
            finish();
        } else {
            if (adapter != null && viewPager != null && adapter.getCount() > viewPager
                    .getCurrentItem()) {
                RolodexInfoFragment infoFragment = adapter.getFragment(viewPager
                        .getCurrentItem());
                if (infoFragment != null) {
                    infoFragment.onActivityResult(requestCode, resultCode, data);
                }
                // Reload the current card so the pager shows the latest data
                if (rolodexList != null) {
                    String cardId = rolodexList.get(viewPager.getCurrentItem()).getCardId();
                    // The fresh record comes from the RolodexManager by card id and is converted
                    // back to a RolodexInfo. It replaces the entry at the current position before
                    // notifyDataSetChanged lets the adapter redraw.
                    RolodexInfoVo bean = AppContext.getInstance().getRolodexManager().getRolodexVo(cardId);
                    RolodexInfo rolodexInfo = RolodexParser.toRolodexInfo(bean);
                    rolodexList.set(viewPager.getCurrentItem(), rolodexInfo);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit || id == R.id.savelocal || id == R.id.share) {
            // Without an adapter no page exists yet, so nothing is forwarded; super.onClick runs
            // in every case.
            RolodexInfoFragment infoFragment = adapter == null ? null : adapter.getFragment(viewPager
                    .getCurrentItem());
            if (infoFragment != null) {
                infoFragment.onClick(v);
            }
        }
        super.onClick(v);
    }


}
