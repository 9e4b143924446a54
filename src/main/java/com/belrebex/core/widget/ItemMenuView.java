/*
 * A settings-style row that inflates item_menu into itself and binds its children through
 * ButterKnife. When XML attributes are present, the constructor sets the leading icon (a font
 * glyph is preferred over an image resource), the title, the subtitle and the divider. It then
 * shows either a switch or a trailing arrow. The public setters later override those visibilities.
 * setSwitchButtonClickListener makes taps on the row or on the switch report the switch's checked
 * state.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class ItemMenuView extends RelativeLayout {
  @BindView(com.belrebex.base.R.id.icon)
  FontIconWidget icon;
  @BindView(com.belrebex.base.R.id.tv_title)
  TextView titleTv;
  @BindView(com.belrebex.base.R.id.tv_sub_title)
  TextView subTitleTv;
  @BindView(R.id.line)
  View line;
  @BindView(com.belrebex.base.R.id.root_layout)
  RelativeLayout rootLayout;
  @BindView(R.id.item_switch_btn)
  SwitchButton switchBtn;
  @BindView(R.id.more_icon) FontIcon moreIcon;
  @BindView(R.id.right_tv) TextView rightTv;
  @BindView(R.id.editText) EditText editText;
  @BindView(R.id.icon_layout) View iconLayout;
  @BindView(R.id.image_view) SimpleDraweeView imgView;

  private boolean showLine = false;
  private boolean haveBtn = false;

  private Context context;
  private String iconText, rightText, title, subTitle;
  private int iconColor;
  private boolean switchChecked;
  private int iconResId;
  private boolean showMoreIcon;

  public ItemMenuView(Context context) {
    this(context, null);
  }

  public ItemMenuView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ItemMenuView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    View view = LayoutInflater.from(context).inflate(R.layout.item_menu, this);
    ButterKnife.bind(this, view);
    this.context = context;

    // When a row is built from code with no attributes, none of this runs, and the children keep
    // the visibility and text they have in the layout.
    if(null != attrs){
      // Attributes are read by index. These indices must match the order of the ItemMenuView
      // styleable, so adding or reordering attributes there changes what each index returns.
      TypedArray a = context.obtainStyledAttributes(attrs, com.belrebex.base.R.styleable.ItemMenuView);
      iconText = a.getString(0);
      rightText = a.getString(4);
      title = a.getString(9);
      subTitle = a.getString(5);
      iconColor = a.getColor(1, getResources().getColor(com.belrebex.base.R.color.c_a_red));
      showLine = a.getBoolean(2, false);
      haveBtn = a.getBoolean(6, false);
      switchChecked = a.getBoolean(8, false);
      // -1 means no image resource was given. Together with an empty iconText, it hides the whole
      // icon area.
      iconResId = a.getResourceId(7, -1);
      showMoreIcon = a.getBoolean(3, true);
      a.recycle();

      if (TextUtils.isEmpty(iconText) && iconResId == -1) {
        iconLayout.setVisibility(GONE);
      } else {
        iconLayout.setVisibility(VISIBLE);

        // When both a glyph and an image are set, the glyph wins and the image view is hidden.
        if (!TextUtils.isEmpty(iconText)) {
          imgView.setVisibility(GONE);
          icon.setVisibility(VISIBLE);
          icon.setText(iconText);
          icon.setColor(iconColor);
        } else if (iconResId != -1)  {
          icon.setVisibility(GONE);
          imgView.setVisibility(VISIBLE);
          // Builds a Fresco resource URI from the id, so the image is loaded through the drawee.
          imgView.setImageURI("res:///" + iconResId);
        }
      }

      titleTv.setText(title);
      // An empty rightText leaves whatever text the layout holds, and it never changes the view's
      // visibility.
      if (!TextUtils.isEmpty(rightText)) {
        rightTv.setText(rightText);
      }
      if(!TextUtils.isEmpty(subTitle)){
        subTitleTv.setText(subTitle);
        subTitleTv.setVisibility(VISIBLE);
      }else{
        subTitleTv.setVisibility(GONE);
      }

      if(showLine){
        line.setVisibility(VISIBLE);
      }else{
        line.setVisibility(GONE);
      }

      if (showMoreIcon) {
        moreIcon.setVisibility(VISIBLE);
      } else  {
        moreIcon.setVisibility(GONE);
      }

      // The checked state is applied even when the switch ends up hidden.
      switchBtn.setChecked(switchChecked);
      // This branch always sets the arrow's visibility as well: it is GONE when the switch shows
      // and VISIBLE otherwise.
      if(haveBtn){
        switchBtn.setVisibility(VISIBLE);
        moreIcon.setVisibility(GONE);
      }else {
        switchBtn.setVisibility(GONE);
        moreIcon.setVisibility(VISIBLE);
      }

    }
  }


  /**
   * Repeats the constructor's toggle, so the switch and the arrow never show together after this
   * call.
   */
  public void setHaveBtn(boolean haveBtn) {
    this.haveBtn = haveBtn;

    if (this.haveBtn) {
      switchBtn.setVisibility(VISIBLE);
      moreIcon.setVisibility(GONE);
    } else {
      switchBtn.setVisibility(GONE);
      moreIcon.setVisibility(VISIBLE);
    }
  }

  public SwitchButton getSwitchBtn() {
    return switchBtn;
  }

  /**
   * A null listener returns at once and leaves any earlier click handlers in place. Otherwise this
   * replaces the row's and the switch's click listeners.
   */
  public void setSwitchButtonClickListener(OnSwitchButtonItemClickListener listener) {
    if(listener == null) return;
    setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A tap on the row flips the switch itself, then reports the new state.
        switchBtn.setChecked(!switchBtn.isChecked());
        listener.onSwitchButtonItemClick(switchBtn.isChecked());
      }
    });
    switchBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // A tap on the switch reports the switch's current checked state.
        switchBtn.setChecked(switchBtn.isChecked());
        listener.onSwitchButtonItemClick(switchBtn.isChecked());
      }
    });
  }


  public EditText getEditText() {
    return editText;
  }

  /**
   * Shows the edit field with the given InputType flags. No method here hides it again.
   */
  public void setEditTextMode(int inputType) {
    editText.setVisibility(VISIBLE);
    editText.setInputType(inputType);
  }

  public TextView getRightTv() {
    return rightTv;
  }

  /**
   * The arrow's visibility follows the argument alone and does not check haveBtn, so passing true
   * can show the arrow next to a visible switch.
   */
  public void setRightTv(String text, boolean showMoreIcon) {
    rightTv.setVisibility(VISIBLE);
    moreIcon.setVisibility(showMoreIcon ? VISIBLE : GONE);
    rightTv.setText(text);
  }


  public interface OnSwitchButtonItemClickListener {

    /**
     * Receives the switch's checked state as read right after the tap was handled.
     */
    void onSwitchButtonItemClick(boolean checked);
  }
}
