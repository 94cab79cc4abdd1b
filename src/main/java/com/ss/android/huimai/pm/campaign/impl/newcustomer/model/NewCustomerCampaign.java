/*
 * Models a new-customer welcome campaign as a popup item: a campaign holds a list of sections, and
 * each section holds prize and reward lists plus text fields. Objects are filled through setters
 * and read through getters, and no class checks or copies what it is given, so a list set here
 * stays the caller's list. Equality cascades: campaign equality compares items, list equality
 * compares sections in order, and each section compares its prizes and gifts with Prize.equals and
 * Reward.equals. Each equals first passes through a PatchProxy hook, which can supply the result
 * in place of the body.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.impl.popup.model.PopupItem;

import java.util.List;
import java.util.Objects;

public class NewCustomerCampaign implements PopupItem {
    /**
     * Patch hook consulted by PatchProxy in equals; when it reports support, the dispatched result
     * replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String title;
    private String subtitle;
    /**
     * May be null; equals treats two null lists as equal and a null list as unequal to an empty
     * one.
     */
    private List<Section> items;

    public List<Section> getItems() {
        return items;
    }

    public void setItems(List<Section> items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        // When the patch hook supports this method, its dispatched boolean is returned and the
        // comparison below never runs.
        if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 2171, new Class[]{Object.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 2171, new Class[]{Object.class}, boolean.class);
        }
        if (this == obj) return true;
        // Exact class match, unlike the instanceof checks in the nested classes, so a subclass
        // instance never equals a plain NewCustomerCampaign.
        if (obj == null || getClass() != obj.getClass()) return false;
        NewCustomerCampaign that = (NewCustomerCampaign) obj;
        // Only items decide equality: two campaigns titled "A" and "B" with equal section lists
        // are equal, since title and subtitle are ignored.
        return Objects.equals(items, that.items);
    }

    /**
     * Type, frequency and id are constants, so every instance reports the same three values
     * whatever its content.
     */
    @Override
    public String getType() {
        return "welcome_new_user";
    }

    @Override
    public String getFrequency() {
        return "once";
    }

    @Override
    public String getId() {
        return "new_customer_id";
    }

    /**
     * One block of the campaign; name and header are only written through setters here but still
     * take part in equals.
     */
    public static class Section {
        public static ChangeQuickRedirect patchRedirect;
        private boolean enabled;
        private String name;
        private String header;
        private String footer;
        private List<Prize> prizes;
        private List<Reward> gifts;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public List<Prize> getPrizes() {
            return prizes;
        }

        public void setPrizes(List<Prize> prizes) {
            this.prizes = prizes;
        }

        public List<Reward> getGifts() {
            return gifts;
        }

        public void setGifts(List<Reward> gifts) {
            this.gifts = gifts;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 2172, new Class[]{Object.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 2172, new Class[]{Object.class}, boolean.class);
            }
            if (this == obj) return true;
            // instanceof rejects null and also accepts subclasses of Section.
            if (!(obj instanceof Section)) return false;
            Section section = (Section) obj;
            // Compares every field; the prize and gift lists compare element by element in order,
            // so the same prizes in a different order make two sections unequal.
            return enabled == section.enabled &&
                    Objects.equals(name, section.name) &&
                    Objects.equals(header, section.header) &&
                    Objects.equals(footer, section.footer) &&
                    Objects.equals(prizes, section.prizes) &&
                    Objects.equals(gifts, section.gifts);
        }
    }

    /**
     * Prize entry; imageUrl and status are stored and readable but left out of equals.
     */
    public static class Prize {
        public static ChangeQuickRedirect patchRedirect;

        private String code;
        private int quantity;
        private String label;

        private String imageUrl;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 2173, new Class[]{Object.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 2173, new Class[]{Object.class}, boolean.class);
            }
            if (this == obj) return true;
            if (!(obj instanceof Prize)) return false;
            Prize prize = (Prize) obj;
            // Only quantity, code and label count: two prizes that differ only in status, 0
            // against 1, are equal.
            return quantity == prize.quantity &&
                    Objects.equals(code, prize.code) &&
                    Objects.equals(label, prize.label);
        }
    }

    /**
     * Reward entry; type has no getter and is read only through getLastDigit, and note has only a
     * setter, yet both count in equals.
     */
    public static class Reward {
        public static ChangeQuickRedirect patchRedirect;
        private String title;
        private int type;
        private String description;
        private int count;
        private int value;
        private String imageUrl;
        private String link;
        private String note;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getValue() {
            return value;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getLink() {
            return link;
        }

        /**
         * Java's remainder keeps the sign of type: 23 gives 3, 120 gives 0 and -23 gives -3.
         */
        public int getLastDigit() {
            return type%10;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, patchRedirect, false, 2174, new Class[]{Object.class}, boolean.class)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, patchRedirect, false, 2174, new Class[]{Object.class}, boolean.class);
            }
            if (this == obj) return true;
            if (!(obj instanceof Reward)) return false;
            Reward reward = (Reward) obj;
            // All eight fields must match: primitives first, then the strings through null-safe
            // Objects.equals.
            return type == reward.type &&
                    count == reward.count &&
                    value == reward.value &&
                    Objects.equals(title, reward.title) &&
                    Objects.equals(description, reward.description) &&
                    Objects.equals(imageUrl, reward.imageUrl) &&
                    Objects.equals(link, reward.link) &&
                    Objects.equals(note, reward.note);
        }
    }
}
