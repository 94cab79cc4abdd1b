package me.drakeet.multitype.tool;

import java.util.AbstractList;
import java.util.List;

/**
 * Stands in for MultiType's footer list tool (not in the served MultiType 3.4.4): a read-only view of
 * a list that shows one footer item after the last item while the config asks for a footer.
 */
public class ItemsWithFooter extends AbstractList<Object> {

    public interface IFooterConfig {
        boolean hasFooter();

        String getFooterNoMoreText();
    }

    private final List<?> items;
    private final Object footer;
    private IFooterConfig config;

    public ItemsWithFooter(List<?> items, Object footer) {
        this.items = items;
        this.footer = footer;
    }

    public void setFooterConfig(IFooterConfig config) {
        this.config = config;
    }

    public List<?> getItems() {
        return items;
    }

    private boolean showsFooter() {
        return config != null && config.hasFooter();
    }

    @Override
    public Object get(int index) {
        int count = items == null ? 0 : items.size();
        if (index < count) {
            return items.get(index);
        }
        if (index == count && showsFooter()) {
            return footer;
        }
        throw new IndexOutOfBoundsException("index " + index + ", size " + size());
    }

    @Override
    public int size() {
        return (items == null ? 0 : items.size()) + (showsFooter() ? 1 : 0);
    }
}
