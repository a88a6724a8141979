package com.prinetra.kindergarten.parents.view.pinyin;

import com.prinetra.kindergarten.parents.weekCourse.Contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders contacts by sort letter A to Z with "#" last; within a letter by name in Chinese
 * (pinyin) order.
 */
public class ContactComparator implements Comparator<Contact> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(Contact o1, Contact o2) {
        String l1 = o1.getSortLetter();
        String l2 = o2.getSortLetter();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int c = String.valueOf(l1).compareTo(String.valueOf(l2));
        if (c != 0) {
            return c;
        }
        return collator.compare(String.valueOf(o1.getName()), String.valueOf(o2.getName()));
    }
}
