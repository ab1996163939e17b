/*
 * UI tests for the transport company, run as login 13800000004. They cover car and personnel
 * management, accepting a reply, track replay and transport tasks, each checked against the Store
 * records the app writes. The add screens are started through start(), which keeps their
 * ActivityController so the test can destroy them after saving. List helpers only search
 * RecyclerView rows that are currently attached, and picker helpers turn the first visible
 * WheelView. In the task test, LocationService is driven by hand, because Robolectric only records
 * the service starts.
 */
package com.dradetix.android.ui.ysqy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.amap.api.maps.model.LatLng;
import com.dradetix.android.AppTest;
import com.dradetix.android.R;
import com.dradetix.android.ui.MainActivity;
import com.dradetix.android.ui.ysqy.car.CarEditActivity;
import com.dradetix.android.app.location.LocationService;
import com.dradetix.android.app.locus.LocusMoveController;
import com.dradetix.android.app.locus.MOVE_STATE;
import com.dradetix.android.ui.ysqy.car.CarManagerActivity;
import com.dradetix.android.ui.ysqy.locus.LocusActivity;
import com.dradetix.android.ui.ysqy.locus.LocusListActivity;
import com.dradetix.android.ui.ysqy.mytask.MyTaskActivity;
import com.dradetix.android.ui.ysqy.navigation.NavigationActivity;
import com.dradetix.android.ui.ysqy.personnel.PersonnelEditActivity;
import com.dradetix.android.ui.ysqy.personnel.PersonnelMangerActivity;
import com.dradetix.android.ui.ysqy.reply.AcceptReplyActivity;
import com.dradetix.android.ui.ysqy.reply.ReplyDescActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.backend.Store;
import stub.backend.TransportRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.Json.obj;
import static stub.backend.Json.s;

/** The transport company's jobs (login 13800000004): cars, personnel, replies, track replay, transport tasks. */
@Config(qualifiers = "w400dp-h2000dp")
public class TransportCompanyTest extends AppTest {
    /** Fresh stand-in data, and a fresh event bus: screens that earlier tests left undestroyed would take the sticky events. */
    /** Launches the started activity and keeps its controller, so a finished screen can be destroyed as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> start(Intent intent) {
        // Builds the activity named by the intent's component and runs it through setup() (create,
        // start, resume, visible). A class that cannot be loaded becomes an AssertionError, so the
        // test fails.
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The window's decor view, used as the root for text and wheel searches.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks, then lets one wait step pass so that the click's effects can run.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor("tap", () -> true);
    }

    /** Waits for a toast with this text after the action. */
    private static void toast(String text, Runnable action) {
        // Runs the action and then waits until the latest toast carries this text.
        action.run();
        waitFor("toast " + text, () -> text.equals(latestToast()));
    }

    /** Turns the shown picker's wheel to this item and confirms. */
    private static void pick(Activity a, int item) {
        // Turns the first visible WheelView, found depth-first, to this index and presses the view
        // reading "确认". In a picker with several wheels, only that first wheel is turned.
        waitFor("picker", () -> wheel(root(a)) != null);
        wheel(root(a)).setCurrentItem(item);
        textView(root(a), "确认").performClick();
    }

    private static WheelView wheel(View v) {
        // isShown also requires every ancestor to be visible, so hidden pickers are skipped.
        if (v instanceof WheelView && v.isShown()) return (WheelView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WheelView w = wheel(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    /** Confirms the shown dialog that says this message. */
    private static void confirm(String message) {
        // Waits for a showing AlertDialog whose view tree contains this message, then presses its
        // positive button.
        waitFor("dialog " + message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The list row that shows this text (waits for it). */
    private static View row(Activity a, String text) {
        // The one-element array keeps the row that the wait condition found.
        View[] hit = {null};
        waitFor("row " + text, () -> (hit[0] = rowOf(a, text)) != null);
        return hit[0];
    }

    private static View rowOf(Activity a, String text) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Only attached children are searched, so rows scrolled out of view are not found.
        for (int i = 0; i < rv.getChildCount(); i++) if (textView(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        return null;
    }

    /**
     * Waits for a known row first, so the count is taken after the list has loaded.
     */
    private static int rowsAfter(Activity a, String text) {
        row(a, text);
        return rows(a);
    }

    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildCount();
    }

    /**
     * Reads the "name" field of a nested object such as carStatus, status or type.
     */
    private static String name(JsonObject row, String key) {
        return s(obj(row, key), "name");
    }

    @Test
    public void cars_listSearchRepairAddWithRequiredFieldsAndEdit() {
        MainActivity main = openMain("13800000004");
        CarManagerActivity cars = launch(tapMenu(main, "车辆管理"));
        row(cars, "车牌号：京A12345");
        // Typing into the plate search; the looper is then advanced 500 ms so that work scheduled
        // by the text change runs.
        type(cars, R.id.et_plate, "67890");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor("search", () -> rows(cars) == 1 && rowOf(cars, "车牌号：京A67890") != null);

        // Tapping "已报修" on 京A67890 sets car2 back to NORMAL.
        textView(row(cars, "车牌号：京A67890"), "已报修").performClick();
        waitFor("back to normal", () -> "NORMAL".equals(name(Store.find(Store.cars, "id", "car2"), "carStatus")));

        type(cars, R.id.et_plate, "");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // With the search cleared, the header's right button opens the add screen.
        cars.onRightClick();
        // The controller is kept so the add screen can be destroyed at 584 once its work is done.
        ActivityController<CarEditActivity> adding = start(nextStartedInApp());
        CarEditActivity add = adding.get();
        String[][] fields = {{"请输入车牌号", "京B11111"}, {"请输入品牌型号", "福田"}, {"请输入车型", "罐式货车"}, {"请输入载重量", "8"}};
        int[] ids = {R.id.et_plate, R.id.et_brand_type, R.id.et_car_type, R.id.et_dead_weight};
        // Each save reports the first empty required field, in this order. For example, the first
        // tap gives "请输入车牌号", and after 京B11111 is typed the next tap gives "请输入品牌型号".
        for (int i = 0; i < ids.length; i++) {
            toast(fields[i][0], () -> tap(add, R.id.btn_save));
            type(add, ids[i], fields[i][1]);
        }
        toast("请选择注册时间", () -> tap(add, R.id.btn_save));
        tap(add, R.id.ll_register_time);
        // Chooses wheel entry 100 as the registration time.
        pick(add, 100);
        tap(add, R.id.btn_save);
        confirm("新增成功");
        adding.destroy();
        JsonObject created = Store.find(Store.cars, "carNo", "京B11111");
        // The new car belongs to company c4 and starts as NORMAL.
        assertEquals("c4", s(created, "companyId"));
        assertEquals("NORMAL", name(created, "carStatus"));
        row(cars, "车牌号：京B11111");

        textView(row(cars, "车牌号：京A12345"), "编辑").performClick();
        CarEditActivity edit = launch(nextStartedInApp());
        // The edit screen opens pre-filled with car1's brand.
        assertEquals("东风", ((TextView) edit.findViewById(R.id.et_brand_type)).getText().toString());
        tap(edit, R.id.ll_car_status);
        // Status wheel entry 1 is saved as INREPAIR.
        pick(edit, 1);
        tap(edit, R.id.btn_save);
        confirm("修改成功");
        assertEquals("INREPAIR", name(Store.find(Store.cars, "id", "car1"), "carStatus"));
        // After the edit, no car 京A99999 exists and 京A12345 is still present.
        assertNull(Store.find(Store.cars, "carNo", "京A99999"));
        assertNotNull(Store.find(Store.cars, "carNo", "京A12345"));
    }

    @Test
    public void personnel_listDeleteAddWithChecksAndEdit() {
        MainActivity main = openMain("13800000004");
        PersonnelMangerActivity people = launch(tapMenu(main, "人员管理"));
        textView(row(people, "名字：赵押运"), "删除").performClick();
        // Deleting asks for confirmation first.
        confirm("是否删除?");
        waitFor("deleted", () -> rowOf(people, "名字：赵押运") == null);
        // Deletion sets isDelete to "Y" on dr2 rather than removing the record.
        assertEquals("Y", s(Store.find(Store.drivers, "id", "dr2"), "isDelete"));

        people.onRightClick();
        ActivityController<PersonnelEditActivity> adding = start(nextStartedInApp());
        PersonnelEditActivity add = adding.get();
        type(add, R.id.et_name, "孙师傅");
        // A 19-digit ID is refused; the 18-digit one at 618 passes this check, and save moves on
        // to the missing post.
        type(add, R.id.et_car_no, "1101051990010100123");
        type(add, R.id.et_phone, "13722220000");
        toast("身份证号最多不能超过18位", () -> tap(add, R.id.btn_save));
        type(add, R.id.et_car_no, "110105199001010012");
        toast("请选择岗位", () -> tap(add, R.id.btn_save));
        tap(add, R.id.ll_type);
        // Post wheel entry 1 is stored as type ESCORT.
        pick(add, 1);
        type(add, R.id.et_certificate, "C009");
        type(add, R.id.et_driver_type, "B1");
        toast("请选择系统用户", () -> tap(add, R.id.btn_save));
        tap(add, R.id.ll_car_status);
        // System-user entry 0 links the new person to user u4.
        pick(add, 0);
        tap(add, R.id.btn_save);
        confirm("新增成功");
        JsonObject created = Store.find(Store.drivers, "name", "孙师傅");
        assertEquals("ESCORT", name(created, "type"));
        assertEquals("u4", s(created, "userId"));
        // On the same add screen, still open after saving, the system-user picker now has nothing
        // to offer.
        toast("没有可选择的系统用户", () -> tap(add, R.id.ll_car_status));
        // Destroys the add screen before checking that the list shows the new person.
        adding.destroy();
        row(people, "名字：孙师傅");

        textView(row(people, "名字：王师傅"), "编辑").performClick();
        PersonnelEditActivity edit = launch(nextStartedInApp());
        type(edit, R.id.et_phone, "13733330000");
        tap(edit, R.id.btn_save);
        confirm("修改成功");
        JsonObject driver = Store.find(Store.drivers, "id", "dr1");
        assertEquals("13733330000", s(driver, "phoneNo"));
        // Editing the phone keeps the person's existing userId, tr5.
        assertEquals("tr5", s(driver, "userId"));
        row(people, "手机号：13733330000");
    }

    @Test
    public void acceptReply_picksCarDriverAndEscortAndAgrees() {
        MainActivity main = openMain("13800000004");
        AcceptReplyActivity list = launch(tapMenu(main, "接受回复"));
        // Counts the waiting rows once LD20201201 has appeared, for the check after replying.
        int waiting = rowsAfter(list, "联单编号：LD20201201");
        assertNotNull(textView(row(list, "联单编号：LD20201201"), "回复"));
        row(list, "联单编号：LD20201201").findViewById(R.id.ll_button).performClick();
        ReplyDescActivity reply = launch(nextStartedInApp());
        assertNotNull(textView(root(reply), "申请单位：产废测试企业"));
        // Agreeing requires a car, a driver and an escort, and each missing one is reported in
        // that order.
        toast("请选择派遣车辆", () -> tap(reply, R.id.tv_agree));
        tap(reply, R.id.ll_sel_car);
        waitFor("cars", () -> wheel(root(reply)) != null);
        // Only one car is offered for dispatch.
        assertEquals(1, wheel(root(reply)).getAdapter().getItemsCount());
        pick(reply, 0);
        toast("请选择司机", () -> tap(reply, R.id.tv_agree));
        tap(reply, R.id.ll_sel_driver);
        pick(reply, 0);
        toast("请选择押运员", () -> tap(reply, R.id.tv_agree));
        tap(reply, R.id.ll_sel_escort);
        pick(reply, 0);
        // Refusing without a reason is rejected, and the ticket stays open for agreeing.
        toast("请输入拒绝原因", () -> tap(reply, R.id.tv_refuse));
        tap(reply, R.id.tv_agree);
        confirm("回复成功");
        JsonObject t = Store.find(Store.tickets, "id", "tr1");
        // Agreeing moves ticket tr1 to TRANSPORT_DISPATCHING and stores the chosen car, driver and
        // escort.
        assertEquals("TRANSPORT_DISPATCHING", name(t, "status"));
        assertEquals("京A12345", s(t, "transportCompanyCarNumber"));
        assertEquals("王师傅", s(t, "transportCompanyDriver"));
        assertEquals("赵押运", s(t, "transportCompanySupercargo"));
        // After the reply, the list reloads with one row fewer and without that ticket.
        waitFor("list refreshed", () -> rows(list) == waiting - 1 && rowOf(list, "联单编号：LD20201201") == null);
    }

    @Test
    public void trackReplay_loadsTheTicketsTrackAndPlaysItOverTheMap() throws Exception {
        MainActivity main = openMain("13800000004");
        LocusListActivity list = launch(tapMenu(main, "轨迹回放"));
        row(list, "联单编号：LD20201203").performClick();
        LocusActivity locus = launch(nextStarted(list));
        // A marker appears only once the ticket's track has loaded.
        waitFor("track", () -> locus.moveMarker != null);
        // points and controller are private, so they are read through reflection.
        Field points = LocusActivity.class.getDeclaredField("points"), controller = LocusActivity.class.getDeclaredField("controller");
        points.setAccessible(true);
        controller.setAccessible(true);
        // The track has 3 points, and the marker starts at latitude 39.9042.
        assertEquals(3, ((List<?>) points.get(locus)).size());
        assertEquals(39.9042, locus.moveMarker.getPosition().latitude, 1e-6);
        assertTrue(((SeekBar) locus.findViewById(R.id.see_bar)).getMax() > 1000);
        LocusMoveController move = (LocusMoveController) controller.get(locus);
        // The first tap plays the track; the marker then leaves its starting position.
        tap(locus, R.id.img_play);
        assertEquals(MOVE_STATE.MOVE_STATUS, move.getMoveState());
        LatLng first = locus.moveMarker.getPosition();
        waitFor("marker moving", () -> locus.moveMarker.getPosition().latitude != first.latitude);
        // A second tap pauses playback and clears the play button's selected state.
        tap(locus, R.id.img_play);
        assertEquals(MOVE_STATE.PAUSE_STATUS, move.getMoveState());
        assertFalse(locus.findViewById(R.id.img_play).isSelected());
    }

    @Test
    public void myTask_filtersStartsUploadingLocationsShowsTheApplicantAndArrives() {
        Application app = RuntimeEnvironment.getApplication();
        // Allows scanning and location and exempts the app from battery optimisation, so starting
        // a task can start location tracking.
        allowScanAndLocation();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        MainActivity main = openMain("13800000004");
        tapTab(main, "我的任务");
        MyTaskActivity tasks = launch(nextStarted(main));
        row(tasks, "联单编号：LD20201203");
        // Picks the first entry of the status filter; the query then leaves only LD20201202.
        tasks.findViewById(R.id.ll_query).findViewById(R.id.tv_status).performClick();
        waitFor("status choices", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        tap(tasks, R.id.tv_query);
        waitFor("filtered", () -> rows(tasks) == 1 && rowOf(tasks, "联单编号：LD20201202") != null);

        // Scanning on the row starts the task and moves tr2 to TRANSPORT_START.
        textView(row(tasks, "联单编号：LD20201202"), "扫码").performClick();
        waitFor("started", () -> "任务已开始".equals(latestToast()));
        assertEquals("TRANSPORT_START", name(Store.find(Store.tickets, "id", "tr2"), "status"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service start, so the test builds LocationService with that
        // intent and delivers it as start 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.45);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // The simulated fix makes the service ask for a "定位上传" start of itself. The test passes
        // that start back as start 2, and the point is then stored for tr2.
        waitFor("upload asked", () -> shadowOf(app).peekNextStartedService() != null);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals("定位上传", upload.getAction());
        service.withIntent(upload).startCommand(0, 2);
        waitFor("point stored", () -> Store.find(TransportRoutes.tracks, "transferTicketId", "tr2") != null);
        assertEquals("39.95", s(Store.find(TransportRoutes.tracks, "transferTicketId", "tr2"), "latitude"));

        // Resets the filter so the list shows all tasks again.
        tap(tasks, R.id.tv_reset_query);
        textView(row(tasks, "联单编号：LD20201202"), "查看位置").performClick();
        NavigationActivity nav = launch(nextStarted(tasks));
        // The navigation screen shows the applicant company once it has loaded.
        waitFor("applicant shown", () -> "产废测试企业".equals(((TextView) nav.findViewById(R.id.tv_company)).getText().toString()));

        // "已到达" ends the task: tr2 becomes TRANSPORT_END and LocationService is stopped.
        textView(row(tasks, "联单编号：LD20201202"), "已到达").performClick();
        waitFor("arrived", () -> "任务已结束".equals(latestToast()));
        assertEquals("TRANSPORT_END", name(Store.find(Store.tickets, "id", "tr2"), "status"));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
