/*
 * Stand-in for the address select-box library (com.smarttop.library), which no registry serves:
 * only the members that the app calls, under the names it calls them by, written from its callers.
 */
package com.smarttop.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The select box as a bottom dialog: a line with the regions picked so far and the list of the
 * next level, fetched from the data source (province, city, district, street). Picking a region
 * whose next level is empty or missing ends the pick.
 */
public class b extends Dialog {

    private final com.smarttop.library.b.a.a_2 dataSource;
    private final TextView pathView;
    private final ListView listView;
    private c selectListener;
    private a_2.d closeListener;
    private a_2.k positionListener;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float textSize = 14f;
    private int selectedColor;
    private int textColor;
    private int level;
    private final List<Object> items = new ArrayList<>();
    private final Object[] picked = new Object[4];
    private final int[] positions = new int[4];

    public b(Context context, com.smarttop.library.b.a.a_2 dataSource) {
        super(context);
        this.dataSource = dataSource;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        pathView = new TextView(context);
        pathView.setPadding(24, 24, 24, 24);
        pathView.setText("请选择");
        pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (closeListener != null) {
                    closeListener.a();
                }
            }
        });
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        root.addView(pathView);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        load();
    }

    /** The height of the box, in pixels. */
    public void a(int height) {
        this.height = height;
    }

    public void a(c listener) {
        this.selectListener = listener;
    }

    public void a(a_2.d listener) {
        this.closeListener = listener;
    }

    public void a(a_2.k listener) {
        this.positionListener = listener;
    }

    /** The text size of the list, in sp. */
    public void a(float textSize) {
        this.textSize = textSize;
    }

    /** The colour (resource) of the indicator under the current level. */
    public void b(int colorRes) {
        this.selectedColor = getContext().getResources().getColor(colorRes);
        pathView.setTextColor(selectedColor);
    }

    /** The colour (resource) of a region's text. */
    public void c(int colorRes) {
        this.textColor = getContext().getResources().getColor(colorRes);
    }

    /** The colour (resource) of a picked region's text. */
    public void d(int colorRes) {
        this.selectedColor = getContext().getResources().getColor(colorRes);
        pathView.setTextColor(selectedColor);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    private void load() {
        final com.smarttop.library.b.a.a_2.a_3 callback = new com.smarttop.library.b.a.a_2.a_3<Object>() {
            @Override
            public void a(final List<Object> list) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        show(list);
                    }
                });
            }
        };
        switch (level) {
            case 0:
                dataSource.a(callback);
                break;
            case 1:
                dataSource.a(((com.smarttop.library.a.c) picked[0]).b, callback);
                break;
            case 2:
                dataSource.b(((com.smarttop.library.a.a_2) picked[1]).b, callback);
                break;
            default:
                dataSource.c(((com.smarttop.library.a.b) picked[2]).b, callback);
                break;
        }
    }

    private void show(List<Object> list) {
        if (list == null || list.isEmpty()) {
            if (level > 0) {
                finishPick();
            }
            return;
        }
        items.clear();
        items.addAll(list);
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(nameOf(item));
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(textSize);
                if (textColor != 0) {
                    view.setTextColor(textColor);
                }
                return view;
            }
        });
    }

    private void pick(int position) {
        picked[level] = items.get(position);
        positions[level] = position;
        StringBuilder path = new StringBuilder();
        for (int i = 0; i <= level; i++) {
            path.append(nameOf(picked[i]));
        }
        pathView.setText(path);
        if (level == 3) {
            finishPick();
            return;
        }
        level++;
        load();
    }

    private void finishPick() {
        if (positionListener != null) {
            positionListener.a(positions[0], positions[1], positions[2], positions[3]);
        }
        if (selectListener != null) {
            selectListener.a((com.smarttop.library.a.c) picked[0], (com.smarttop.library.a.a_2) picked[1],
                    (com.smarttop.library.a.b) picked[2], (com.smarttop.library.a.d) picked[3]);
        }
    }

    private static String nameOf(Object region) {
        if (region instanceof com.smarttop.library.a.c) {
            return ((com.smarttop.library.a.c) region).a;
        } else if (region instanceof com.smarttop.library.a.a_2) {
            return ((com.smarttop.library.a.a_2) region).a;
        } else if (region instanceof com.smarttop.library.a.b) {
            return ((com.smarttop.library.a.b) region).a;
        } else if (region instanceof com.smarttop.library.a.d) {
            return ((com.smarttop.library.a.d) region).a;
        }
        return "";
    }
}
