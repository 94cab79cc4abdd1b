/*
 * Shows a region-picking dialog and turns the picker's final choice into an address string plus
 * province, city and area JSON objects for a registered listener. One shared instance holds a data
 * source created on first use, a weak reference to the listener and a weak reference to the last
 * shown picker. Callers are expected to call setListener and then show; the picker then calls back
 * into the a methods. Both the selection callback and the no-argument a close the dialog through
 * the stored picker reference. Selected ids and positions stay in the instance after the dialog
 * closes.
 */
package com.ss.android.huimai.module.usercenter.impl.address.region;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.common.utility.l;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.smarttop.library.a.d;
import com.smarttop.library.widget.c;
import com.ss.android.huimai.module.usercenter.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * One object serves as the dismiss listener and as every picker callback type, so all events from
 * a shown dialog land on the shared singleton.
 */
public class AddressPicker implements DialogInterface.OnDismissListener, com.smarttop.library.widget.a_2.d,
                com.smarttop.library.widget.a_2.k, c {

        /**
         * Each method first asks PatchProxy.isSupport with this field and its own method number;
         * when that answers true, the call goes to PatchProxy.accessDispatch and the method body
         * is skipped.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created eagerly with the class, so every caller of getInstance shares the same data
         * source, listener reference and stored ids.
         */
        private static final AddressPicker instance = new AddressPicker();
        /**
         * Built on the first show and reused by every later picker, so whatever this source caches
         * is shared between dialogs.
         */
        private com.smarttop.library.b.a.a_2 dataSource;
        /**
         * Held weakly: if the caller keeps no other reference to its listener, the listener can be
         * collected and getListener then returns null, so the selection is dropped without any
         * error.
         */
        private WeakReference<AddressSelectListener> listenerRef;
        /**
         * Only the picker from the most recent show is kept; a new show replaces it, so getDialog
         * can no longer reach an earlier dialog.
         */
        private WeakReference<com.smarttop.library.widget.b> pickerRef;
        /**
         * Last indexes reported through the four-int a method; they are not cleared when a dialog
         * closes.
         */
        private int provincePosition;
        private int cityPosition;
        private int districtPosition;
        private int townPosition;
        /**
         * Ids of the last confirmed selection, with an empty string for any level the picker
         * passed as null.
         */
        private String provinceId;
        private String cityId;
        private String districtId;
        private String townId;

        public static AddressPicker getInstance() {
                return instance;
        }

        private AddressPicker() {
        }

        /**
         * The context only takes part in the patch check; the data source is created once and kept
         * for the life of the singleton.
         */
        private void ensureDataSource(Context context) {
                if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,705,new Class[]{Context.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,705,new Class[]{Context.class},void.class);
                        return;
                }

                if (this.dataSource == null) {
                        this.dataSource = new RegionDataSource();
                }
        }
        public void setListener(AddressSelectListener listener) {
                if(PatchProxy.isSupport(new Object[]{listener},this,changeQuickRedirect,false,706,new Class[]{AddressSelectListener.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{listener},this,changeQuickRedirect,false,706,new Class[]{AddressSelectListener.class},void.class);
                        return;
                }
                this.listenerRef = new WeakReference(listener);
        }

        /**
         * Does nothing for a null context. Otherwise it builds a fresh picker over the shared data
         * source, registers this object for the callbacks and the dismiss event, sets a text size
         * of 14 and the orange and gray color resources, shows it and remembers it weakly.
         */
        public void show(Context context) {
                if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,false,707,new Class[]{Context.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,false,707,new Class[]{Context.class},void.class);
                        return;
                }
                if (context == null) {
                        return;
                }

                ensureDataSource(context);

                com.smarttop.library.widget.b picker = new com.smarttop.library.widget.b(context, dataSource);
                // Half of the value l.b returns for this context; integer division drops the
                // remainder, so 1921 gives 960.
                int pickerHeight = l.b(context) / 2;
                picker.a(pickerHeight);
                // The casts choose which overloaded a method is given this object, because the
                // class implements several picker callback types at once.
                picker.a((c) this);
                picker.a((com.smarttop.library.widget.a_2.d) this);
                picker.setOnDismissListener(this);
                picker.a(14.0F);
                picker.d(R.color.orange_fa704a);
                picker.b(R.color.orange_fa704a);
                picker.c(R.color.gray_33);
                picker.a((com.smarttop.library.widget.a_2.k) this);
                picker.show();

                // The weak reference does not keep the dialog or its context reachable from the
                // singleton once nothing else holds them.
                pickerRef = new WeakReference(picker);
        }

        /**
         * Returns null before any show or after the last picker has been collected; both callers
         * check for null before dismissing.
         */
        private Dialog getDialog() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,708,new Class[0],Dialog.class)){
                        return (Dialog) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,708,new Class[0],Dialog.class);
                }
                return pickerRef != null ? (Dialog) pickerRef.get() : null;
        }

        /**
         * Null when setListener was never called or the listener has been collected.
         */
        public AddressSelectListener getListener() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,709,new Class[0],AddressSelectListener.class)){
                        return (AddressSelectListener) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,709,new Class[0],AddressSelectListener.class);
                }
                return listenerRef != null ? listenerRef.get() : null;
        }

        /**
         * Confirmation callback carrying the chosen region objects, any of which may be null.
         * Field b of each object becomes its stored id and field a its name. For example, a
         * province with id 1, a city with id 2 and a null area and town leave provinceId 1, cityId
         * 2 and empty district and town ids.
         */
        @Override
        public void a(com.smarttop.library.a.c province, com.smarttop.library.a.a_2 city, com.smarttop.library.a.b area, d town) {
                if(PatchProxy.isSupport(new Object[]{province,city,area,town},this,changeQuickRedirect,false,710,new Class[]{com.smarttop.library.a.c.class, com.smarttop.library.a.a_2.class, com.smarttop.library.a.b.class, d.class},void.class)){
                        PatchProxy.accessDispatch(new Object[]{province,city,area,town},this,changeQuickRedirect,false,710,new Class[]{com.smarttop.library.a.c.class, com.smarttop.library.a.a_2.class, com.smarttop.library.a.b.class, d.class},void.class);
                        return;
                }

                this.provinceId = province == null ? "" : province.b;
                this.cityId = city == null ? "" : city.b;
                this.districtId = area == null ? "" : area.b;
                this.townId = town == null ? "" : town.b;

                com.smarttop.library.c.d.a("数据", "省份id=" + this.provinceId);
                com.smarttop.library.c.d.a("数据", "城市id=" + this.cityId);
                com.smarttop.library.c.d.a("数据", "乡镇id=" + this.districtId);
                com.smarttop.library.c.d.a("数据", "街道id=" + this.townId);

                // Names are joined with no separator, so names A and B with the area and town null
                // give the address AB.
                String address = province == null ? "" : province.a;
                address = address + (city == null ? "" : city.a);
                address = address + (area == null ? "" : area.a);
                address = address + (town == null ? "" : town.a);

                // A missing province, city or area is passed with an empty id and name. If the
                // block throws, the exception is logged and the listener is not called. The town
                // never reaches the listener.
                try {
                        JSONObject provinceObj = new JSONObject();
                        provinceObj.put("id", this.provinceId);
                        provinceObj.put("name", province == null ? "" : province.a);

                        JSONObject cityObj = new JSONObject();
                        cityObj.put("id", this.cityId);
                        cityObj.put("name", city == null ? "" : city.a);

                        JSONObject areaObj = new JSONObject();
                        areaObj.put("id", this.districtId);
                        areaObj.put("name", area == null ? "" : area.a);

                        AddressSelectListener listener = getListener();
                        if (listener != null) {
                                listener.onSelected(address, provinceObj, cityObj, areaObj);
                        }
                } catch (Exception e) {
                        com.evsaria.android.utils.log.DebugLog.logThrowable("", e);
                }
                // Sits after the try block, so a failure while building the JSON or inside the
                // listener still closes the picker.
                if (getDialog() != null) {
                        getDialog().dismiss();
                }
        }

        /**
         * Picker callback with no arguments; it only closes the stored dialog and reports nothing
         * to the listener.
         */
        @Override
        public void a() {
                if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,711,new Class[0],void.class)){
                        PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,711,new Class[0],void.class);
                        return;
                }
                if (getDialog() != null) {
                        getDialog().dismiss();
                }
        }

        /**
         * Records the index reported at each level and logs it; nothing is sent to the listener
         * and the dialog stays open.
         */
        @Override
        public void a(int provincePosition, int cityPosition, int districtPosition, int townPosition) {
                if(PatchProxy.isSupport(new Object[]{new Integer(provincePosition),new Integer(cityPosition),new Integer(districtPosition),new Integer(townPosition)},this,changeQuickRedirect,false,712,new Class[]{Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE},void.class)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(provincePosition),new Integer(cityPosition),new Integer(districtPosition),new Integer(townPosition)},this,changeQuickRedirect,false,712,new Class[]{Integer.TYPE,Integer.TYPE,Integer.TYPE,Integer.TYPE},void.class);
                        return;
                }
                this.provincePosition = provincePosition;
                this.cityPosition = cityPosition;
                this.districtPosition = districtPosition;
                this.townPosition = townPosition;

                com.smarttop.library.c.d.a("数据", "省份位置=" + provincePosition);
                com.smarttop.library.c.d.a("数据", "城市位置=" + cityPosition);
                com.smarttop.library.c.d.a("数据", "乡镇位置=" + districtPosition);
                com.smarttop.library.c.d.a("数据", "街道位置=" + townPosition);
        }

        /**
         * Needed for the setOnDismissListener call in show; nothing is reset here, so ids and
         * positions carry over to the next dialog.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
        }

        /**
         * Receives the joined address and three objects, each with keys id and name, holding empty
         * strings for any level that was null.
         */
        public interface AddressSelectListener {
                void onSelected(String address, JSONObject province, JSONObject city, JSONObject area);
        }
}
