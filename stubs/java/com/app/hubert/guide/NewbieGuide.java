// Stand-in for NewbieGuide (com.app.hubert.guide), which Maven Central does not serve: shows guide
// pages one after another over an activity, at most showCounts times per label (counted in
// shared preferences).
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public final class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label = "guide";
        private int showCounts = 1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public void show() {
            SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
            int shown = prefs.getInt(label, 0);
            if (shown >= showCounts || pages.isEmpty()) {
                return;
            }
            prefs.edit().putInt(label, shown + 1).apply();
            showPage((ViewGroup) activity.getWindow().getDecorView(), 0);
        }

        private void showPage(final ViewGroup parent, final int index) {
            if (index >= pages.size()) {
                return;
            }
            GuidePage page = pages.get(index);
            // Only the page layout is laid over the decor view, with no dimmed backdrop or
            // highlighted views as NewbieGuide draws behind a guide page.
            final View view = LayoutInflater.from(activity).inflate(page.getLayoutResId(), parent, false);
            View.OnClickListener next = v -> {
                parent.removeView(view);
                showPage(parent, index + 1);
            };
            if (page.isEverywhereCancelable()) {
                view.setOnClickListener(next);
            }
            for (int id : page.getClickToDismissIds()) {
                View target = view.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(next);
                }
            }
            parent.addView(view);
        }
    }
}
