/*
 * Declares the business-card operations callers use. Thirteen of them return RxJava Observables.
 * recognizeArtificial returns a Completable that only signals completion or failure, and
 * exportToContacts reports through a ResultCallback instead. Many of the Observables are raw, so
 * the item they emit is not stated here and callers must cast it.
 */
package com.zendarel.rolodexapi;

import android.content.Context;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.qoffice.biz.rolodex.bean.RolodexContent;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The business cards (rolodex): the card service's groups and cards, card photo uploads for
 * recognition, and the export of a card into the device's contacts. Implemented by
 * com.zendarel.rolodex.RolodexRepository; handed out by RepoProvider.getAccountRepo().
 */
public interface RolodexService {
    /**
     * Typed, like loadCards and loadLocalCards: it emits a list of group entities.
     */
    Observable<List<RolodexGroupEntity>> loadGroups();

    Observable createGroup(long id, String name);

    Observable deleteGroup(long groupId);

    Observable moveCardsToGroup(long groupId, List<String> selectIds);

    Observable<List<RolodexInfo>> loadCards();

    Observable<List<RolodexInfo>> loadLocalCards();

    /**
     * The card content travels as a RolodexContent, while the photo's address is a separate imgUrl
     * argument.
     */
    Observable saveCard(String cardId, long orgId, long groupId, String imgUrl, RolodexContent c, int orgType);

    Observable updateCard(RolodexInfoVo rolodexInfoVo, RolodexContent c);

    Observable deleteCard(BCradInfo idCardInfo);

    Observable deleteCardById(String cardId);

    Observable batchDeleteCards(List<String> ceardsId);

    Observable loadCard(String cardId);

    Observable uploadCardImage(BCradInfo info, long orgId, int orgType, boolean isArtificial);

    /**
     * Each list carries the items of one field kind; the Boolean handed to the callback carries
     * the outcome.
     */
    void exportToContacts(Context context, String name, ArrayList<RolodexItemVo> phoneList,
                          ArrayList<RolodexItemVo> emailList, ArrayList<RolodexItemVo> organizationList,
                          ArrayList<RolodexItemVo> addressList, ArrayList<RolodexItemVo> websiteList,
                          ArrayList<RolodexItemVo> imList, String note, ResultCallback<Boolean> callback);

    /**
     * Takes several card ids at once; subscribers learn only whether it completed.
     */
    Completable recognizeArtificial(List<String> cardIds);
}
