/*
 * Drives the certification form end to end. Fields are filled through list-dialog pickers and text
 * boxes, and licence images go through the gallery pick and upload path. Submitting must end on
 * the progress screen. Geocoder is shadowed so any typed address resolves to one fixed point,
 * which the first test then finds saved as the company's longitude. After each submit the tests
 * read the company from Store under its class lock and check its status, type, region, coordinates
 * and image paths.
 */
package com.dradetix.android.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.mine.activity.CertificationProgressActivity;
import com.dradetix.android.ui.mine.activity.CertificationSubmitActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = CertificationSubmitActivityTest.FoundGeocoder.class)
public class CertificationSubmitActivityTest extends AppTest {
    /** The device's geocoder: every address lies at one point. */
    @Implements(Geocoder.class)
    public static class FoundGeocoder {
        /**
         * Ignores the name and the max count and returns a one-element list, so an address lookup
         * never comes back empty.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLatitude(39.9087);
            a.setLongitude(116.4674);
            return Collections.singletonList(a);
        }
    }

    /**
     * Returns null unless the latest dialog is a showing AlertDialog, so callers can poll it
     * before the answer dialog exists.
     */
    private static AlertDialog shownPicker() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Taps a picker row and chooses the item from the list dialog it opens. */
    private static void choose(Activity a, int row, String item) {
        chooseFromList(a.findViewById(row), item);
    }

    /** Taps the add tile of an image grid, picks the gallery and hands back the chosen image. */
    private static void pickImage(Activity a, int grid, File image) {
        RecyclerView rv = a.findViewById(grid);
        // The item count is taken before the pick so the final wait can tell that the uploaded
        // image added an item.
        int before = rv.getAdapter().getItemCount();
        // The last laid-out child is clicked as the add tile; it opens the photo dialog whose
        // gallery button is pressed next.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers the pick request with RESULT_OK and a file Uri, the same shape of result a
        // gallery app returns.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor("upload", () -> rv.getAdapter().getItemCount() > before);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void submitAndConfirm(Activity a) {
        a.findViewById(R.id.btn_submit).performClick();
        // Polls until the success dialog shows the expected message; its positive button must then
        // finish the form and start the progress screen with origin "toLogin".
        waitFor("submit answer", () -> shownPicker() != null && "提交成功，请等待审核".equals(
                ((TextView) shownPicker().findViewById(android.R.id.message)).getText().toString()));
        shownPicker().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("progress screen", a::isFinishing);
        Intent next = nextStarted(a);
        assertEquals(CertificationProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("toLogin", next.getStringExtra("origin"));
    }

    @Test
    public void newCompanySubmitsCertificationWithLicencesAndIsInReview() throws Exception {
        login("13800000007", "123456");
        Activity a = Robolectric.buildActivity(CertificationSubmitActivity.class).setup().get();
        // Waits for the company name loaded for this login before touching any field.
        waitFor("company", () -> "新注册企业".equals(((EditText) a.findViewById(R.id.et_company_name)).getText().toString()));
        choose(a, R.id.ll_company_type, "产废企业");
        // Industry and sub-industry are chosen twice, which exercises changing the parent industry
        // after a sub-industry was already set; the saved branch id is checked at the end.
        choose(a, R.id.ll_industry_type, "卫生和社会工作");
        choose(a, R.id.ll_industry_type_son, "卫生");
        choose(a, R.id.ll_industry_type, "制造业");
        choose(a, R.id.ll_industry_type_son, "化学原料和化学制品制造业");
        choose(a, R.id.ll_company_province, "北京市");
        choose(a, R.id.ll_company_city, "北京市");
        choose(a, R.id.ll_company_area, "朝阳区");
        choose(a, R.id.ll_waste_business, "经营企业");
        type(a, R.id.et_company_person, "王五");
        type(a, R.id.et_address, "建国路88号");
        type(a, R.id.et_postcode, "100020");
        type(a, R.id.et_credit_code, "91110105MA0000007X");
        type(a, R.id.et_contacts, "赵六");
        type(a, R.id.et_mobile, "13900000007");
        type(a, R.id.et_produce_waste, "50");
        a.findViewById(R.id.rb_have_waste).performClick();
        a.findViewById(R.id.rb_no_is_self).performClick();
        // One blank 16 by 16 PNG is used for both image grids; the Store check still requires two
        // distinct saved paths.
        File image = File.createTempFile("licence", ".png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", image);
        pickImage(a, R.id.recyclerView, image);
        pickImage(a, R.id.recyclerView_entrust, image);
        submitAndConfirm(a);

        synchronized (Store.class) {
            // c7 is the company tied to this login. After submitting, its status must be APPLY,
            // and the coordinates must be the ones the shadowed geocoder returned.
            JsonObject c = Store.companies.get("c7");
            assertEquals("APPLY", c.get("verifyStatus").getAsString());
            assertEquals("PRODUCE", c.getAsJsonObject("companyType").get("name").getAsString());
            assertEquals("26", c.get("businessBranchId").getAsString());
            assertEquals("110105", c.getAsJsonObject("countyArea").get("id").getAsString());
            assertEquals("116.4674", c.get("longitude").getAsString());
            String licence = c.get("businessLicenseImg").getAsString(), letter = c.get("authorizationLetterImg").getAsString();
            // Both image paths must exist in Store.files and must differ, so each pick made its
            // own upload.
            assertTrue(licence, Store.files.containsKey(licence) && Store.files.containsKey(letter) && !licence.equals(letter));
        }
    }

    @Test
    public void certifiedCompanyEditsItsSavedInfo() {
        login("13800000001", "123456");
        Activity a = Robolectric.buildActivity(CertificationSubmitActivity.class).setup().get();
        // Waiting for the saved contact shows the form was prefilled from the certified company's
        // data.
        waitFor("company", () -> "李1".equals(((EditText) a.findViewById(R.id.et_contacts)).getText().toString()));
        type(a, R.id.et_contacts, "周七");
        submitAndConfirm(a);

        synchronized (Store.class) {
            JsonObject c = Store.companies.get("c1");
            assertEquals("APPLY", c.get("verifyStatus").getAsString());
            assertEquals("周七", c.get("contactPerson").getAsString());
            // The seeded licence path is unchanged, so resubmitting without picking images keeps
            // the stored image.
            assertEquals("/upload/seed/license.png", c.get("businessLicenseImg").getAsString());
            assertEquals("PRODUCE", c.getAsJsonObject("companyType").get("name").getAsString());
        }
    }
}
