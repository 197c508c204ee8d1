/*
 * Keeps an ordered list of tags, refuses tags that have no text and no label, and by default
 * refuses a second tag whose text matches an existing one. Every insertion goes through insert,
 * which clamps the index, checks for duplicates and lets an optional owner TagModel veto the tag.
 * The owner becomes each tag's listener and is told when a tag is deleted. After release the list
 * and owner link are dropped.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;

public class TagList {
    /**
     * Message templates for the exceptions thrown below: 0 for an unknown name, 1 for an owner
     * veto, 2 for an empty tag, 3 for a bad index.
     */
    private static final String[] messages = {decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};
    private ArrayList<Tag2> items = new ArrayList<Tag2>();
    private TagModel owner = null;
    private boolean allowDuplicates = false;
    
    /**
     * Also points every tag already held at the new owner, so tags added before the owner was set
     * still report to it.
     */
    public final void setOwner(TagModel parent) {
        owner = parent;
        if (!items.isEmpty()) {
            for (Tag2 item : items) {
                item.setListener(parent);
            }
        }
    }
    
    /**
     * Scans in list order and returns the first tag whose text compares equal under mode 20, or
     * null when none does.
     */
    public final Tag2 findByName(String value) {
        Tag2 in_t = null;
        Tag2 ret = null;
        for (int j = 0,c = size(); j < c; ++j) {
            in_t = items.get(j);
            if (StringUtils.compare(value, in_t.getText(), 20) == 0) {ret =  in_t; break;}
        }
        return ret;
    }
    
    public final int insert(int index, Tag2 in_item) throws TagException {
        // A tag is rejected only when both its text and its label are empty; one of the two is
        // enough.
        if (StringUtils.isEmpty(in_item.getText()) && StringUtils.isEmpty(in_item.getDisplayLabel())) {throw new TagException(MessageFormatter.format(messages[2], new String[0]));}
        if (!allowDuplicates) {
            Tag2 conflict = findByName(in_item.getText());
            if (conflict != null) {throw new TagConflictException(conflict, in_item);}
        }
        // Out-of-range indexes are clamped, not rejected: with three tags, index 7 becomes 3
        // (append) and -2 becomes 0.
        if (index < 0) {index = 0;}
        int c = size();
        if (index > c) {index = c;}
        if (owner != null) {
            // The listener is set before the veto check, so the owner sees the tag already wired
            // to it.
            in_item.setListener(owner);
            if (!owner.canTagInsert(in_item, index)) {throw new TagException(MessageFormatter.format(messages[1], new String[0]));}
        }
        items.add(index, in_item);
        return index;
    }
    
    public final int size() {
        return items.size();
    }
    
    public final void release() {
        if (items != null) {
            items.clear();
            items = null;
        }
        owner = null;
    }
    
    public final int insertTag(int index, String  text, String displayLabel) throws TagException {
        Tag2 tmp = new Tag2(text, displayLabel, false);
        return insert(index, tmp);
    }
    
    public final boolean removeByName(String value) throws TagException {
        Tag2 in_t = findByName(value);
        if (in_t != null) {return remove(in_t);}
        // An unknown name is an error here, while remove simply returns false.
        throw new TagException(MessageFormatter.format(messages[0], value));
    }
    
    public final int append(Tag2 in_item) throws TagException {
        return insert(size(), in_item);
    }
    
    public final boolean isAllowDuplicates() {
        return allowDuplicates;
    }
    
    /**
     * Returns false, and sends no notice, when the tag is not in the list.
     */
    public final boolean remove(Tag2 in_tag) {
        boolean ret = false;
        if (items.remove(in_tag)) {
            ret = true;
            if (owner != null) {
                // The listener is cleared only if it still points at this owner, so a tag already
                // handed to another model keeps its link.
                if (in_tag.getListener() == owner) {in_tag.setListener((TagModel) null);}
                owner.onTagDeleted(in_tag);
            }
        }
        return ret;
    }
    
    public final Tag2 getAt(int idx) {
        Tag2 ret = null;
        if (idx >= 0 && idx < items.size()) {ret = items.get(idx);}
        return ret;
    }
    
    public final void removeAll() {
        // Walks backwards so each removal leaves the remaining lower indexes valid, and each tag
        // still triggers onTagDeleted.
        for (int i = (items.size()-1); i >= 0; --i) {remove(items.get(i));}
        items.clear();
    }
    
    public final void removeAt(int index) throws TagException {
        // Fails on a bad index, and also when remove finds nothing.
        if (index >= 0 &&  index < size() && remove(items.get(index))) {return;}
        throw new TagException(MessageFormatter.format(messages[3], String.valueOf(DataConversions.toOneBased(index))));
    }
    
    public final int appendTag(String  text, String displayLabel) throws TagException {
        return append(new Tag2(text, displayLabel, false));
    }
    
    public final void setAllowDuplicates(boolean value) {
        allowDuplicates = value;
    }
    
    public final int indexOf(Tag2 in_t) {
        return items.indexOf(in_t);
    }

    // XORs each character with a key cycling over five values.
    private static String decode(char[] chars) {
        for (int j = 0; j < chars.length; ++j) {
            int key;
            switch (j % 5) {
                case 0: key = 120; break;
                case 1: key = 95; break;
                case 2: key = 63; break;
                case 3: key = 81; break;
                default: key = 75; break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        // Interning returns the shared canonical instance of each message string.
        return new String(chars).intern();
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        // A one-character string has that character flipped here, before decode applies its own
        // cycle.
        if (chars.length == 1) {chars[0] ^= 0x4b;}
        return chars;
    }

    /** Replaces the token at this index (0 for the first); a token refused leaves the old one in place. */
    public final void set(int index, Tag2 in_item) throws TagException {
        Tag2 ancien = getAt(index);
        if (ancien == null) {throw new TagException(MessageFormatter.format(messages[3], String.valueOf(DataConversions.toOneBased(index))));}
        // The old tag is removed first, so a replacement with the same text does not count as a
        // duplicate of it.
        remove(ancien);
        try {
            insert(index, in_item);
        } catch (TagException e) {
            // On refusal the old tag goes back at the same index before the error is rethrown.
            insert(index, ancien);
            throw e;
        }
    }
}
