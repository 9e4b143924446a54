/*
 * Shows the user's business cards in a list and lets them group, sort, add, export and delete
 * them. loadCards fetches cards from the account repo into allCards. refreshHeader and
 * applyGroupFilter then copy the chosen group's cards into displayedCards, and showListType binds
 * one of three adapters by the stored "Rolodex_list_type" value: 0 for the date list, 1 for the
 * pinyin list with a letter index, 2 for batch selection. EventRolodex events patch both lists in
 * place and set needRefresh, so the next onResume reloads once. The add buttons start other
 * screens whose results come back through onActivityResult.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zendarel.account.AccountManager2;
import com.zendarel.cards.RolodexActionListener;
import com.zendarel.rolodex.RolodexParser;
import com.zendarel.holder.BooleanHolder;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.repo.RepoProvider;
import com.zendarel.rolodexapi.RolodexService;
import com.zendarel.link.LinkHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.utils.ToastUtils;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.dialog.ActionSheetItem;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.pinyin.PinyinMatcher;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.core.widget.dialog.ActionSheetDialog;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexListAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexPinyinAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexSelectAdapter;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexSectionIndexer;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片夹主页
 */
public class RolodexMainActivity extends SwipeBackActivity implements AdapterView.OnItemLongClickListener {

    /**
     * Opens the screen for an organisation and card type, and onCreate reads both extras back; the
     * "isselect" extra that turns on picker mode is not set here, so this entry opens the regular
     * screen.
     */
    public static void start(Context context, long orgId, int cardType) {
        Intent intent = new Intent(context, RolodexMainActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("cardType", cardType);
        context.startActivity(intent);
    }

    /**
     * Preference key under which the name-to-pinyin map is stored between sessions.
     */
    private String pinyinMapKey = "rolodex_pinyin_map";
    private ListView cardList;
    private RolodexListAdapter dateAdapter;
    private RolodexPinyinAdapter pinyinAdapter;
    private View selectAllView;
    private View deleteView;
    private View saveView;
    private View selectGroupView;

    private ActionSheetDialog longClickDialog;

    private TextView cancelView;
    private RolodexSelectAdapter batchAdapter;
    private Dialog actionDialog = null;
    private RolodexService rolodexService;
    private TextView titleView;
    private View batchBar;
    private View normalBar;

    /**
     * Cards of the current group, the list handed to every adapter and to the section indexer;
     * applyGroupFilter clears and refills it, and it is never reassigned.
     */
    private List<RolodexInfo> displayedCards = new ArrayList<>();
    /**
     * Every card from the last load, plus the changes from events; applyGroupFilter filters this
     * list into displayedCards.
     */
    private List<RolodexInfo> allCards = new ArrayList<>();
    /**
     * -1 shows all cards, and 0 or above selects one group; applyGroupFilter also counts cards
     * whose group is -1 as members of group 0.
     */
    private long groupId = -1;
    private String groupName = "";
    /**
     * Picker mode from the "isselect" extra: only the selection adapter is shown and both bottom
     * bars stay hidden.
     */
    private boolean isSelectMode = false;
    private long orgId;
    private int cardType;

    private TextView letterHintView;
    private LetterView letterView;
    private LetterIndex sectionIndexer;
    /**
     * Time of the last accepted tap on one of the three add buttons; all three share it for a
     * one-second guard.
     */
    private long lastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // adaptScreen is called before super.onCreate and setContentView, ahead of any view being
        // created.
        DensityUtils.adaptScreen(this);
        super.onCreate(savedInstanceState);
        // Registered before the first load so that events posted during it reach
        // onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_rolodex_main);
        isSelectMode = getIntent().getBooleanExtra("isselect", false);
        // Without an extra, the account manager's current organisation is used.
        orgId = getIntent().getLongExtra("orgId", AccountManager2.getInstance().getCurrentOrgId());
        cardType = getIntent().getIntExtra("cardType", 0);
        rolodexService = RepoProvider.getInstance().getAccountRepo();
        initBackButton();
        initViews();

        Type type = new TypeToken<Map<String, String>>() {
        }.getType();

        // The stored map is restored so cachePinyin does not convert names again that earlier
        // sessions already converted; a null result is replaced with an empty map.
        pinyinMap = (Map<String, String>) PreferenceUtils.getInstance().getObject(pinyinMapKey, type);
        if (pinyinMap == null) {
            pinyinMap = new HashMap<>();
        }
        // Loading is asynchronous, so no adapter is set until a non-empty list arrives, and
        // ListView shows the empty view registered in initViews.
        loadCards();


        // true here means regular mode, which shows the normal bar, search and sort, and wires
        // long clicks.
        setBatchMode(true);
    }

    /**
     * Subscribes to the repository's card stream and keeps the subscription in disposables; each
     * emitted list first fills the pinyin cache and then replaces allCards. onCreate calls it, and
     * so does onResume after an event.
     */
    public void loadCards() {
        // doOnNext runs before the observer's onNext handles the same list, so cachePinyin
        // compares against allCards as it was before this load.
        disposables.add(RepoProvider.getInstance().getAccountRepo().loadCards().doOnNext(new Consumer<List<RolodexInfo>>() {
            @Override
            public void accept(List<RolodexInfo> rolodexInfos) throws Exception {
                cachePinyin(rolodexInfos);

            }
        }).subscribeWith(new DisposableObserver<List<RolodexInfo>>() {
            @Override
            public void onNext(List<RolodexInfo> rolodexInfos) {
                // An empty or unchanged result leaves allCards and the screen as they are. Only a
                // different list clears allCards, copies the new list in and redraws through
                // refreshHeader.
                if (CollectionUtils.isNotEmpty(rolodexInfos)) {
                    if (!CollectionUtils.isSame(allCards, rolodexInfos)) {
                        allCards.clear();
                        allCards.addAll(rolodexInfos);
                        refreshHeader();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                // ErrorHandler hands a code and message to showError, which shows the message as a
                // toast.
                ErrorHandler.handle(e, this::showError);
            }

            @Override
            public void onComplete() {

            }

            private void showError(Integer code, String message) {
                ToastUtils.show(RolodexMainActivity.this, message);
            }
        }));
    }

    private Map<String, String> pinyinMap;

    /**
     * Adds a pinyin spelling to pinyinMap for each new card name, then saves the whole map. The
     * same empty and isSame checks as onNext skip the work when nothing changed. A name already in
     * the map is not converted again, so a name that repeats costs one conversion.
     */
    private void cachePinyin(List<RolodexInfo> rolodexInfos) throws Exception {
        if (CollectionUtils.isNotEmpty(rolodexInfos)) {
            if (!CollectionUtils.isSame(allCards, rolodexInfos)) {
                for (RolodexInfo info : rolodexInfos) {
                    String name = info.getName();
                    try {
                        if (!pinyinMap.containsKey(name)) {

                            // A name whose conversion throws stays out of the map, and the loop
                            // goes on with the next card; the next load tries that name again.
                            String pinyin = PinyinMatcher.toPinyin(name);
                            pinyinMap.put(name, pinyin);
                        }
                    } catch (Exception e) {

                    }

                }
                // Writes the entire map back under pinyinMapKey, including entries from earlier
                // sessions.
                PreferenceUtils.getInstance().putObject(pinyinMapKey, (Object) pinyinMap);
            }
        }

    }


    /**
     * Looks up the views, builds the empty view and registers the listeners. It must run before
     * showListType or setBatchMode, which use these fields.
     */
    public void initViews() {
        letterHintView = findViewById(R.id.selecttext);
        cardList = findViewById(R.id.card_list);
        //列表使用常规分割线
        cardList.setDivider(this.getResources().getDrawable(R.drawable.rolodex_list_divider));
        // Half of one dp in pixels, using integer division: at three pixels per dp, 3 / 2 gives 1.
        cardList.setDividerHeight(DensityUtils.dp2px(1) / 2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty view leaves 56 dp free at the bottom of the list's parent.
        layoutParams.bottomMargin = RolodexParser.dpToPx(this, 56);
        cardList.setOnItemLongClickListener(this);
        emptyView = new StandardEmptyView(this);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setImageRes(com.belrebex.base.R.drawable.empty_mpj);
        letterHintView.setVisibility(View.GONE);
        emptyView.setMainButtonVisibility(View.GONE);
        emptyView.setTitle(com.belrebex.base.R.string.scan);
        emptyView.setSubTitle(com.belrebex.base.R.string.rolodex_empty_subtitle);
        emptyView.setVisibility(View.GONE);
        emptyView.setLayoutParams(layoutParams);
        ((ViewGroup) cardList.getParent()).addView(emptyView);
        // The empty view is added beside the list in the list's parent, and the list shows it
        // whenever its adapter is missing or empty.
        cardList.setEmptyView(emptyView);
        normalBar = findViewById(R.id.buttom_a);
        batchBar = findViewById(R.id.buttom_b);
        normalBar.setVisibility(View.VISIBLE);
        batchBar.setVisibility(View.GONE);

        selectAllView = findViewById(R.id.select_all_text);
        deleteView = findViewById(R.id.delete_text);
        saveView = findViewById(R.id.save_text);
        selectGroupView = findViewById(R.id.select_group);
        // This activity is the click listener; onClick dispatches on the view id and then calls
        // the parent's onClick.
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        selectGroupView.setOnClickListener(this);
        cancelView = findViewById(R.id.celect_cancel);
        cancelView.setVisibility(View.GONE);
        cancelView.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        // The arrow beside the title; in onClick, both the arrow and the title open the group
        // picker.
        FontIcon dropIcon = findViewById(com.belrebex.base.R.id.fi_arrow_down);
        dropIcon.setVisibility(View.VISIBLE);
        titleView.setOnClickListener(this);
        dropIcon.setOnClickListener(this);
        letterView = findViewById(R.id.citys_bladeview);


        findViewById(com.belrebex.base.R.id.img_search).setOnClickListener(this);
        findViewById(R.id.changeListSort).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_import_photos).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_camera_scanning).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_manual_input).setOnClickListener(this);

        // In batch mode a tap toggles the row's selection. Otherwise it opens the card detail,
        // taking the card from the adapter that matches the stored list type.
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                if (batchMode) {
                    if (batchAdapter != null) {
                        batchAdapter.toggleSelect(position);
                    }
                } else {
                    int listType = PreferenceUtils.getInstance().getInt("Rolodex_list_type");
                    // Any stored value other than 0 reads the card from pinyinAdapter.
                    if (listType == 0) {
                        RolodexInfoActivity.startWithInfo(RolodexMainActivity.this, dateAdapter.getCard(position));
                    } else {
                        RolodexInfoActivity.startWithInfo(RolodexMainActivity.this, pinyinAdapter.getCard(position));
                    }
                }


            }
        });
    }

    /**
     * Rebuilds displayedCards from allCards for the current groupId, then redraws with the stored
     * list type. Example: with groupId 0 and cards in groups 0, -1 and 5, the first two are kept;
     * with groupId -1, all three are kept.
     */
    private void applyGroupFilter() {

        displayedCards.clear();
        if (groupId >= 0) {
            for (int i = 0; i < allCards.size(); i++) {
                long gid = allCards.get(i).getGroupId();
                if (groupId == gid || (groupId == 0 && gid == -1)) {
                    displayedCards.add(allCards.get(i));
                }
            }
        } else {
            displayedCards.addAll(allCards);
        }

        // The stored type decides which adapter is bound, or notified, with the refilled list.
        showListType(PreferenceUtils.getInstance().getInt("Rolodex_list_type"));

    }

    /**
     * Sets the title to groupName, or to the "all" text when groupId is below 0, then refilters.
     * Loads, group changes and group moves all end here.
     */
    private void refreshHeader() {
        if (groupId >= 0)
            titleView.setText(groupName);
        else
            titleView.setText(getString(com.belrebex.base.R.string.rolodex_all));
        applyGroupFilter();

    }

    /**
     * Any EventRolodex sets it; onResume clears it and reloads once, however many events came in.
     */
    private boolean needRefresh = false;

    /**
     * EventBus calls this on the main thread for each EventRolodex. Each field is checked on its
     * own, so one event can add, delete, replace, regroup and mark cards together. Local changes
     * redraw at once, and needRefresh makes the next onResume also reload the repository list.
     */
    public void onEventMainThread(EventRolodex rolodex) {
        if (rolodex.appendRolodex != null) {
            // Added cards go to the front of allCards. appendRolodex is converted first, while
            // newRolodex is already a RolodexInfo.
            allCards.add(0, RolodexParser.toRolodexInfo(rolodex.appendRolodex));
            applyGroupFilter();
        }
        if (!TextUtils.isEmpty(rolodex.deleteCardId)) {
            removeCardById(rolodex.deleteCardId);
        }
        if (rolodex.editRolodex != null) {
            replaceCard(rolodex.editRolodex);

        }
        if (rolodex.newRolodex != null) {
            allCards.add(0, rolodex.newRolodex);
            applyGroupFilter();
        }
        // If the group being shown is deleted, the view falls back to all cards.
        if (rolodex.deleteGroupId > 0 && groupId == rolodex.deleteGroupId) {
            groupId = -1;
            refreshHeader();
        }
        if (!TextUtils.isEmpty(rolodex.cloudCardId)) {
            markIdentified(rolodex.cloudCardId);
        }
        // Cards whose id is in selectIds move to the event's group in memory, then the list is
        // refiltered so moved cards leave or join the current view.
        if (rolodex.selectIds != null) {
            for (RolodexInfo info : allCards) {
                if (rolodex.selectIds.contains(info.getCardId())) {
                    info.setGroupId(rolodex.groupId);
                }

            }
            refreshHeader();
        }
        if (!needRefresh) {
            needRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here instead of in the event handler means at most one load each time the
        // screen comes back.
        if (needRefresh) {
            needRefresh = false;
            loadCards();
        }
    }

    /**
     * Swaps the edited card in at the first matching id in each list. Each list is searched on its
     * own because displayedCards holds only part of allCards, and a card that is not found is not
     * added.
     */
    private void replaceCard(RolodexInfo rolodexInfo) {
        for (int i = 0; i < allCards.size(); i++) {
            if (rolodexInfo.getCardId().equals(allCards.get(i).getCardId())) {
                allCards.set(i, rolodexInfo);
                break;
            }
        }
        for (int i = 0; i < displayedCards.size(); i++) {
            if (rolodexInfo.getCardId().equals(displayedCards.get(i).getCardId())) {
                displayedCards.set(i, rolodexInfo);
                break;
            }
        }
        notifyAdapters();

    }

    /**
     * Scanning from the end, removes the last card with the id from each list, then redraws; an id
     * that is not present changes nothing.
     */
    private void removeCardById(String cardId) {
        for (int i = allCards.size() - 1; i >= 0; i--) {
            if (allCards.get(i).getCardId().equals(cardId)) {
                allCards.remove(i);
                break;
            }
        }
        for (int i = displayedCards.size() - 1; i >= 0; i--) {
            if (displayedCards.get(i).getCardId().equals(cardId)) {
                displayedCards.remove(i);
                break;
            }
        }
        notifyAdapters();
    }

    /**
     * Sets isIdentify and type to 1 on the first card with the id in each list. When the same
     * object sits in both lists, it is set twice.
     */
    private void markIdentified(String cardId) {
        for (RolodexInfo info : allCards) {
            if (info.getCardId().equals(cardId)) {
                info.setIsIdentify(1);
                info.setType(1);
                break;
            }
        }
        for (RolodexInfo info : displayedCards) {
            if (info.getCardId().equals(cardId)) {
                info.setIsIdentify(1);
                info.setType(1);
                break;
            }
        }
        notifyAdapters();
    }

    /**
     * Notifies the adapter for stored type 0 or 1; any other value notifies nothing.
     */
    private void notifyAdapters() {
        int type = PreferenceUtils.getInstance().getInt("Rolodex_list_type");
        switch (type) {

            case 0: {
                dateAdapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                pinyinAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {

        // A stored 2 is saved back as 0, so applyGroupFilter starts from the date list on the next
        // visit.
        int type = PreferenceUtils.getInstance().getInt("Rolodex_list_type");
        if (type == 2) {
            type = 0;
        }
        PreferenceUtils.getInstance().putInt2("Rolodex_list_type", type);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds and shows the adapter for a list type, reusing each adapter after its first creation.
     * Picker mode overrides the type with the selection adapter. Types 0 and 1 restore regular
     * mode. Type 2 switches to batch mode with a fresh selection adapter, unless there are no
     * cards, in which case nothing changes.
     */
    public void showListType(int listType) {
        if (isSelectMode) {
            normalBar.setVisibility(View.GONE);
            batchBar.setVisibility(View.GONE);
            letterHintView.setVisibility(View.GONE);
            // In picker mode the selection adapter is created once, and its selection is cleared
            // on every redraw.
            if (batchAdapter == null) {
                batchAdapter = new RolodexSelectAdapter(this, displayedCards);
            }
            batchAdapter.resetSelection();
            cardList.setAdapter(batchAdapter);
            letterView.setVisibility(View.GONE);
            batchMode = true;
        } else {
            switch (listType) {
                case 0: {
                    letterHintView.setVisibility(View.GONE);
                    setBatchMode(true);
                    if (dateAdapter == null) {
                        dateAdapter = new RolodexListAdapter(this, displayedCards, new RolodexActionListener(this));
                        // refresh runs on both paths before the adapter is shown; an adapter that
                        // is already attached is only notified, which keeps the list's scroll
                        // position.
                        dateAdapter.refresh();
                        cardList.setAdapter(dateAdapter);
                    } else {
                        dateAdapter.refresh();
                        if (dateAdapter == cardList.getAdapter()) {
                            dateAdapter.notifyDataSetChanged();
                        } else {
                            cardList.setAdapter(dateAdapter);
                        }
                    }
                    letterView.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    setBatchMode(true);
                    if (pinyinAdapter == null) {
                        pinyinAdapter = new RolodexPinyinAdapter(this, displayedCards, new RolodexActionListener(this));
                        // The section indexer, the letter bar listeners and the list's scroll
                        // listener are set up only with the first pinyin adapter, and later calls
                        // reuse them.
                        sectionIndexer = new RolodexSectionIndexer(displayedCards);
                        letterView.setLetterIndex(sectionIndexer);
                        letterView.setOnscrollListener(cardList,null);
                        cardList.setOnScrollListener(pinyinAdapter);
                        letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
                            @Override
                            public void onTouchingLetterChanged(String letter) {
                                if (pinyinAdapter != null) {
                                    // A letter with no section is ignored. Otherwise the list
                                    // jumps to the section's first card, offset by the header
                                    // rows, and the letter stays in the hint view until the touch
                                    // ends.
                                    int sectionPosition = sectionIndexer.getSectionForItem(letter);
                                    if (sectionPosition < 0) {
                                        return;
                                    }
                                    int position = sectionIndexer.getPositionForSection(sectionPosition);
                                    if (position >= 0) {
                                        cardList.setSelection(position + cardList.getHeaderViewsCount());
                                        letterHintView.setVisibility(View.VISIBLE);
                                        letterHintView.setText(letter);
                                    }
                                }
                            }
                        });
                        letterView.setOnTouchingLetterFinishListener(() -> hideLetterHint());
                        cardList.setAdapter(pinyinAdapter);
                    } else {
                        // The indexer is rebuilt and the letter bar redrawn for the refiltered
                        // cards.
                        pinyinAdapter.setCards(displayedCards);
                        sectionIndexer.updateIndexer();
                        letterView.invalidate();
                        if (pinyinAdapter == cardList.getAdapter()) {
                            pinyinAdapter.notifyDataSetChanged();
                        } else {
                            cardList.setAdapter(pinyinAdapter);
                        }
                    }
                    letterView.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    // With no cards, batch view is not entered and the current view stays.
                    if (displayedCards == null || displayedCards.size() <= 0) {
                        break;
                    }
                    setBatchMode(false);
                    letterHintView.setVisibility(View.GONE);
                    // A new selection adapter each time, so no earlier selection carries over; the
                    // stored list type is not changed to 2.
                    batchAdapter = new RolodexSelectAdapter(this, displayedCards);
                    batchAdapter.resetSelection();
                    cardList.setAdapter(batchAdapter);
                    letterView.setVisibility(View.GONE);
                    batchMode = true;
                    break;
                }
            }
        }

    }

    private void hideLetterHint() {
        letterHintView.setVisibility(View.GONE);
        letterHintView.setText("");
    }

    @Override
    public void onBackPressed() {
        // Outside picker mode, back leaves batch mode, storing and showing the date list, instead
        // of closing the screen.
        if (batchMode && !isSelectMode) {
            batchMode = false;
            PreferenceUtils.getInstance().putInt2("Rolodex_list_type", 0);
            showListType(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理分组数据
        if (requestCode == 100 && data == null) {
            // Code 100 comes back from the group picker that the title opens. Without data the
            // view is refreshed with the current group, whatever the result code.
            refreshHeader();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 91:
                    // 91 is the scan screen started from the camera button; it returns its image
                    // paths as a serializable list.
                    ArrayList<String> imgList = (ArrayList<String>) data.getSerializableExtra("urls");
                    if (imgList != null && imgList.size() > 0) {
                        uploadImages(imgList.toArray(new String[imgList.size()]));
                    }
                    break;
                case 10001:
                    // 10001 is the photo picker; it returns its paths as a string array.
                    String[] urls = data.getStringArrayExtra("bitmapUrls");
                    if (urls != null && urls.length > 0) {
                        uploadImages(urls);
                    }
                    break;
                case 100:
                    if (data != null) {
                        // This local groupId shadows the field; a missing extra gives group 0.
                        long groupId = data.getLongExtra("groupId", 0);
                        String name = data.getStringExtra("groupName");
                        this.groupId = groupId;
                        this.groupName = name;
                        refreshHeader();
                    }
                    break;
                case 101:
                    if (data != null) {
                        // 101 is the group picker opened from batch mode. The selected cards' ids
                        // are sent to rolodexService.moveCardsToGroup with the chosen group.
                        long gId = data.getLongExtra("groupId", 0);
                        if (batchAdapter != null && batchAdapter.getSelected() != null) {
                            List<RolodexInfo> selects = batchAdapter.getSelected();
                            List<String> selectIds = new ArrayList<>();
                            for (RolodexInfo info : selects) {
                                selectIds.add(info.getCardId());
                            }
                            // On success the list is only refiltered; errors are shown and batch
                            // mode stays on.
                            disposables.add((Disposable) rolodexService.moveCardsToGroup(gId, selectIds).subscribeWith(new DisposableObserver<String>() {
                                @Override
                                public void onNext(String result) {

                                    refreshHeader();
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ErrorHandler.handle(e, this::showError);
                                }

                                private void showError(Integer code, String message) {
                                    ToastUtils.show(RolodexMainActivity.this, message);
                                }
                            }));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Hands the image paths to the upload screen; when all cards are shown (groupId -1), group 0
     * is passed instead.
     */
    private void uploadImages(String[] bitmapUrls) {
        ActUploadListActivity.start(this, bitmapUrls, groupId
                == -1 ? 0 : groupId, orgId,cardType);
    }

    /**
     * Builds the sort sheet from the stored type. Batch is always first, then pinyin when the date
     * list is stored, or date when the pinyin list is stored; any other value gets batch only.
     * Choosing a sort stores it before showing it, so the choice lasts to the next visit.
     */
    private void showSortMenu() {
        int sortType = PreferenceUtils.getInstance().getInt("Rolodex_list_type");
        List<ActionSheetItem> actions = new ArrayList<>();
        ActionSheetItem batch = new ActionSheetItem() {
            @Override
            public void onClick() {
                LinkHandler.sendMessage(TrackEvents.CARD_LIST_BATCH);
                // The batch item only shows type 2 and leaves the stored type as it was.
                showListType(2);
                actionDialog.dismiss();
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.card_list_batch);
            }
        };
        ActionSheetItem pinyin = new ActionSheetItem() {
            @Override
            public void onClick() {
                LinkHandler.sendMessage(TrackEvents.CARD_SORT_PINYIN);
                PreferenceUtils.getInstance().putInt2("Rolodex_list_type", 1);
                showListType(1);
                actionDialog.dismiss();
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.card_list_sort_pinyin);
            }
        };
        ActionSheetItem date = new ActionSheetItem() {
            @Override
            public void onClick() {
                LinkHandler.sendMessage(TrackEvents.CARD_SORT_DATE);
                PreferenceUtils.getInstance().putInt2("Rolodex_list_type", 0);
                showListType(0);
                actionDialog.dismiss();
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.card_list_sort_date);
            }
        };

        actions.add(batch);
        if (sortType == 0) {
            actions.add(pinyin);
        } else if (1 == sortType) {
            actions.add(date);
        }
        actionDialog = new ActionSheetDialog(this, actions, false);
        actionDialog.show();
    }

    /**
     * True while a selection adapter is shown; item taps then toggle selection, and the title no
     * longer opens the group picker.
     */
    private boolean batchMode = false;
    private StandardEmptyView emptyView;

    /**
     * normal is true for the regular view. Bars, search, sort and cancel are shown or hidden to
     * match, long clicks are wired only in the regular view, and batchMode is set to the opposite
     * of normal.
     */
    private void setBatchMode(boolean normal) {
        if (normal) {
            batchMode = false;
            cardList.setOnItemLongClickListener(this);
            normalBar.setVisibility(View.VISIBLE);
            batchBar.setVisibility(View.GONE);
            findViewById(com.belrebex.base.R.id.img_search).setVisibility(View.VISIBLE);
            findViewById(R.id.changeListSort).setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
        } else {
            batchMode = true;
            cardList.setOnItemLongClickListener(null);
            normalBar.setVisibility(View.GONE);
            batchBar.setVisibility(View.VISIBLE);
            findViewById(com.belrebex.base.R.id.img_search).setVisibility(View.GONE);
            findViewById(R.id.changeListSort).setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrebex.base.R.id.img_search:
                SearchActivity.start(this, 8, "");
                break;
            case R.id.changeListSort:
                LinkHandler.sendMessage(TrackEvents.CARD_CHANGE_SORT);
                showSortMenu();
                break;
            case R.id.title:
            case com.belrebex.base.R.id.fi_arrow_down:
                // The group cannot be changed while cards are being selected.
                if (!batchMode) {
                    RolodexGroupMainActivity.startForResult(this, 2, true, 100);
                }

                break;
            case R.id.save_text:
                if (batchAdapter != null) {
                    // Exports each selected card to the device contacts through rolodexService. A
                    // null card stops the loop with an error toast, and cards with neither mobiles
                    // nor other numbers are skipped.
                    List<RolodexInfo> selects = batchAdapter.getSelected();
                    final BooleanHolder result = new BooleanHolder();
                    result.setValue(true);
                    if (selects != null && selects.size() > 0) {
                        for (int i = 0; i < selects.size(); i++) {
                            RolodexInfo info = selects.get(i);
                            if (info == null) {
                                ToastUtils.show(this, getString(R.string.RET_ERROR));
                                return;
                            }
                            String json = info.getContent();
                            CloudContactVo cloudContactVo = new CloudContactVo();
                            cloudContactVo.username = info.getName();
                            String name = info.getName();
                            JSONObject jsonObject = null;
                            try {
                                // If the content is not valid JSON, jsonObject stays null and is
                                // passed to parseItems as it is.
                                jsonObject = new JSONObject(json);
                            } catch (JSONException e) {
                                //ignore

                            }
                            ArrayList<RolodexItemVo> mobiles = RolodexParser.parseItems(this, 1, jsonObject);
                            ArrayList<RolodexItemVo> tels = RolodexParser.parseItems(this, 3, jsonObject);
                            if (CollectionUtils.isEmpty(mobiles) && CollectionUtils.isEmpty(tels)) {
                                continue;
                            }

                            ArrayList<RolodexItemVo> emai = RolodexParser.parseItems(this, 2, jsonObject);
                            ArrayList<RolodexItemVo> company = RolodexParser.parseItems(this, 4, jsonObject);
                            ArrayList<RolodexItemVo> depatment = RolodexParser.parseItems(this, 5, jsonObject);
                            ArrayList<RolodexItemVo> postition = RolodexParser.parseItems(this, 6, jsonObject);

                            String remarks = info.getRemarks();
                            // Phones are the mobiles and the other numbers; company, department and
                            // position are the organisation's items.
                            ArrayList<RolodexItemVo> phones = new ArrayList<>(mobiles);
                            phones.addAll(tels);
                            ArrayList<RolodexItemVo> organization = new ArrayList<>(company);
                            organization.addAll(depatment);
                            organization.addAll(postition);
                            showProgressDialog();
                            rolodexService.exportToContacts(this, name, phones, emai, organization, null, null, null, remarks, new DataCallback(this) {
                                @Override
                                protected void onDataSuccess(Object result1) {
                                    handleResult((Boolean) result1);

                                }

                                protected void handleResult(Boolean result1) {
                                    RolodexMainActivity.this.hideProgressDialog();
                                    if (result1) {

                                        exitBatchMode();
                                    } else {
                                        result.setValue(false);
                                    }
                                }

                            });
                        }
                    }
                    if (result.getValue()) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.save_success));
                        exitBatchMode();
                    } else {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.save_failed));
                    }

                }
                break;
            case R.id.select_all_text:
                batchAdapter.selectAll();
                break;
            case R.id.select_group: {
                if (batchAdapter != null) {
                    List<RolodexInfo> selects = batchAdapter.getSelected();
                    // Moving needs at least one selected card; the chosen group comes back in
                    // onActivityResult under code 101.
                    if (selects == null || selects.size() == 0) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.no_choice));
                        return;
                    }
                    RolodexGroupMainActivity.startForResult(this, 1, false, 101);
                }
            }
            break;
            case R.id.delete_text: {
                if (batchAdapter != null) {
                    final List<RolodexInfo> selects = batchAdapter.getSelected();
                    if (selects == null || selects.size() == 0) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.no_choice));
                        return;
                    }
                    for (RolodexInfo info : selects) {
                        // If any selected card has a type other than 0, the whole selection is
                        // refused before the dialog appears.
                        if (info.getCardType() != 0) {
                            showToastRes(R.string.rolodex_select_del_error);
                            return;
                        }
                    }
                    final ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setTitle(R.string.rolodex_delete_title);
                    dialog.setContent(getString(R.string.rolodex_delete_content));
                    dialog.setOnCancelListener(dialog1 -> dialog.dismiss());
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            deleteCards(selects);
                        }
                    });
                    dialog.show();


                }
            }
            break;

            case R.id.celect_cancel: {
                exitBatchMode();
            }
            break;
            case R.id.rela_rolodex_camera_scanning:
                // The three add buttons share lastClickTime, so a tap within 1000 ms of the last
                // accepted one is ignored, even on a different button; for example, a tap at 5600
                // ms after one at 5000 ms does nothing.
                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    LinkHandler.sendMessage(TrackEvents.CARD_CAMERA_SCAN);
                    RolodexScanActivity.start(RolodexMainActivity.this, 91);
                }
                break;
            case R.id.rela_rolodex_import_photos:
                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    LinkHandler.sendMessage(TrackEvents.CARD_IMPORT_PHOTOS);
                    // Request code 10001 ties the picked photos to the onActivityResult branch
                    // that uploads them.
                    MultiPictureSelectorActivity.startWithAnimation(RolodexMainActivity.this, 0, 10001, 9, false);
                }
                break;
            case R.id.rela_rolodex_manual_input:
                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    LinkHandler.sendMessage(TrackEvents.CARD_MANUAL_INPUT);
                    // Manual entry receives the current groupId as it is, which is -1 when all
                    // cards are shown.
                    ActCardEditActivity.start(RolodexMainActivity.this,groupId,orgId,cardType);
                }
                break;

            default:
                break;

        }
        // Runs for every view, after this class's own cases.
        super.onClick(view);
    }

    /**
     * Leaves batch mode by storing and showing the date list, type 0, whatever sort was stored
     * before.
     */
    private void exitBatchMode() {
        batchMode = false;
        PreferenceUtils.getInstance().putInt2("Rolodex_list_type", 0);
        showListType(0);
    }

    /**
     * Deletes the given cards in one request. On success the same objects are removed from both
     * lists and the date list is shown. On error the message is shown as a toast and batch mode
     * stays.
     */
    private void deleteCards(final List<RolodexInfo> cards) {
        showProgressDialog();
        if (cards == null || cards.size() == 0) {
            return;
        }
        List<String> cardIds = new ArrayList<>();
        for (RolodexInfo info : cards) {
            cardIds.add(info.getCardId());
        }
        disposables.add((Disposable) rolodexService.batchDeleteCards(cardIds).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object result) {
                hideProgressDialog();
                ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string.delete_success));
                for (RolodexInfo info : cards) {
                    allCards.remove(info);
                    displayedCards.remove(info);
                }
                exitBatchMode();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ErrorHandler.handle(e, this::showError);

            }

            private void showError(Integer code, String message) {
                ToastUtils.show(RolodexMainActivity.this, message);
            }
        }));

    }

    /**
     * Offers delete for the pressed row. When the item is chosen, the card is read from the
     * adapter of the stored type; any other type gives no card, and nothing happens. Returning
     * true consumes the press, so no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        ActionSheetItem delete = new ActionSheetItem() {
            @Override
            public void onClick() {
                RolodexInfo info = null;
                int type = PreferenceUtils.getInstance().getInt("Rolodex_list_type");
                switch (type) {
                    case 0:
                        info = dateAdapter.getCard(position);
                        break;
                    case 1:
                        info = pinyinAdapter.getCard(position);
                        break;
                    default:
                        break;
                }
                if (info != null) {
                    confirmDelete(info);
                }
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.delete);
            }
        };
        ArrayList<ActionSheetItem> items = new ArrayList<>();
        items.add(delete);
        longClickDialog = new ActionSheetDialog(this, items, false);
        longClickDialog.show();
        return true;
    }

    /**
     * Returns the map field itself; changes made through it are saved with it the next time
     * cachePinyin writes the map.
     */
    public Map<String, String> getPinyinMap() {
        return pinyinMap;
    }


    /**
     * Asks for confirmation before deleting a single card, and only the confirm listener leads to
     * deleteCard.
     */
    private void confirmDelete(final RolodexInfo info) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.rolodex_delete_title);
        dialog.setContent(getString(R.string.rolodex_delete_content));
        dialog.setConfirmListener(() -> deleteCard(info));
        dialog.show();
    }

    private void deleteCard(final RolodexInfo card) {
        doDeleteCard(card);

    }

    /**
     * Refuses cards whose type is not 0. On success the card id is posted as an EventRolodex, and
     * this activity's own handler removes the card from both lists and marks the screen for
     * reload. Every path closes the long-click sheet.
     */
    private void doDeleteCard(final RolodexInfo card) {
        if (card.getCardType() != 0) {
            showToastRes(R.string.rolodex_select_del_error);
            longClickDialog.dismiss();
            return;
        }
        disposables.add((Disposable) rolodexService.deleteCardById(card.getCardId()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object result) {
                longClickDialog.dismiss();
                ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string.delete_success));
                EventRolodex rolodex = new EventRolodex();
                rolodex.deleteCardId = card.getCardId();
                EventBus.getDefault().post(rolodex);
            }

            @Override
            public void onError(Throwable e) {
                longClickDialog.dismiss();
                ErrorHandler.handle(e, this::showError);
            }

            private void showError(Integer code, String message) {
                ToastUtils.show(RolodexMainActivity.this, message);
            }

            @Override
            public void onComplete() {

            }
        }));
    }
}
