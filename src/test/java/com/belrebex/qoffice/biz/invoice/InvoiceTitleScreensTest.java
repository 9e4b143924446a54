package com.belrebex.qoffice.biz.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTitleScreensTest {

    private static InvoiceVo invoice(long id, String orgName, String taxNumber, boolean personal) {
        InvoiceVo vo = new InvoiceVo();
        vo.setId(id);
        vo.setOrgName(orgName);
        vo.setTaxNumber(taxNumber);
        vo.setIsPersonal(personal);
        return vo;
    }

    /** The job: picking an invoice title from the list hands it back to the screen that asked. */
    @Test
    public void theTappedTitleIsHandedBack() {
        ArrayList<InvoiceVo> invoices = new ArrayList<>();
        invoices.add(invoice(1, "Acme Ltd", "91110000", false));
        invoices.add(invoice(2, "Jane Doe", "", true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectInvoiceActivity.class);
        intent.putParcelableArrayListExtra("data", invoices);
        SelectInvoiceActivity activity = Robolectric.buildActivity(SelectInvoiceActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_container);
        second.performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        InvoiceVo picked = shadow.getResultIntent().getParcelableExtra("paramInvoice");
        assertEquals(2, picked.getId());
        assertEquals("Jane Doe", picked.getOrgName());
        assertTrue(activity.isFinishing());
    }

    /** The job: an invoice title's QR code is drawn from its code text. */
    @Test
    public void theTitlesQrCodeIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceQrCodeActivity.class);
        intent.putExtra("code_info", "title:Acme Ltd;tax:91110000");
        InvoiceQrCodeActivity activity = Robolectric.buildActivity(InvoiceQrCodeActivity.class, intent).setup().get();

        ImageView code = activity.findViewById(R.id.iv_code);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
    }
}
