/*
 * Supplies the pages and titles for a view pager of contact tabs. The constructor fills a list of
 * (title, type code) pairs. getCount takes its size, and getItem and getPageTitle both look up a
 * position's type through getTabType, so the list order decides the page order. The type 2 page
 * can show a share icon after its title: setShowShareIcon stores the flag and calls
 * notifyDataSetChanged, and because getItemPosition always answers POSITION_NONE, the pager drops
 * and rebuilds every page on that call.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookFragment;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceFragment;
import com.belrebex.qoffice.biz.main.contacts.fragment.ContactsFragment;
import com.belrebex.qoffice.biz.main.contacts.fragment.GroupFragment;
import com.belrebex.qoffice.biz.main.contacts.fragment.MyFriendsFragment;
import com.belrebex.qoffice.biz.main.contacts.fragment.RolodexMainFragment;
import com.belrebex.qoffice.biz.tag.list.TagListFragment;

import java.util.ArrayList;

public class ContactsTabAdapter extends FragmentStatePagerAdapter {
   private Context context;
    private ArrayList<Pair<String,Integer>> tabs;
    private boolean showShareIcon = false;
    public ContactsTabAdapter(Context context,FragmentManager fm) {
        super(fm);
        this.context = context;
        tabs = new ArrayList<>();
        // Each entry pairs a tab title with the type code that getItem switches on. Only codes 0,
        // 2 and 3 are ever added, so the other switch cases are reached only if entries are added
        // here.
        tabs.add(new Pair<>(context.getString(R.string.contacts_tab),0));
        tabs.add(new Pair<>(context.getString(com.belrebex.haxc.R.string.contacts_tab_friend),2));
        tabs.add(new Pair<>(context.getString(com.belrebex.haxc.R.string.contacts_tab_address_book),3));
    }

    @Override
    public Fragment getItem(int position) {
        int type = getTabType(position);
        Fragment f = null;
        // Unknown codes fall to default and get the same fragment as code 0.
        switch (type) {
        case 3:
            f = new AddressBookFragment();
            break;
        case 0:
            f = ContactsFragment.getHostContext();
            break;
        case 1:
            f = new GroupFragment();
            break;
        case 2:
            f = new MyFriendsFragment();
            break;
        case 4:
            f = new RolodexMainFragment();
            break;
        case 5:
            f = PublicServiceFragment.getHostContext();
            break;
        case 6:
            f = TagListFragment.newInstance(false);
            break;

        default:
            f = ContactsFragment.getHostContext();
        }
        return f;
    }

    public int getTabType(int position) {
        Pair<String, Integer> pair = tabs.get(position);
        return pair.second;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isNotEmpty(tabs) ? tabs.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int type = getTabType(position);
        if (type == 2 && showShareIcon) {
            return buildTitleWithIcon(position);
        }
        return tabs.get(position).first;
    }


    public void setShowShareIcon(boolean show){
        this.showShareIcon = show;
        notifyDataSetChanged();
    }

    /**
     * For example, title "Friends" becomes "Friends " and the ImageSpan covers [7, 8). The span
     * replaces the trailing space with the icon, drawn 8 dp wide and 16 dp tall on the text
     * baseline.
     */
    public SpannableString buildTitleWithIcon(int position){
        Drawable d = context.getResources().getDrawable(com.belrebex.haxc.R.drawable.disk_share_tab);
        int width = DensityUtils.dipToPx(context,8);
        d.setBounds(0,0,width,width*2);
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        String title = tabs.get(position).first;
        SpannableString spanString = new SpannableString(title+" ");
        spanString.setSpan(span, title.length(),title.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed, so notifyDataSetChanged recreates the fragments and
        // re-reads titles. With the default answer the pager would keep its existing pages after
        // setShowShareIcon.
        return POSITION_NONE;
    }
}
