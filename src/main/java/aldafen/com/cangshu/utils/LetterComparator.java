/*
 * Compares letters as plain strings, so the order follows character codes, and both letters must
 * be non-null.
 */
package aldafen.com.cangshu.utils;

import java.util.Comparator;

import aldafen.com.cangshu.bean.ClassStudent;

/**
 * Orders students by their index letter; "#" sorts before A-Z.
 */
public class LetterComparator implements Comparator<ClassStudent> {
    @Override
    public int compare(ClassStudent o1, ClassStudent o2) {
        return o1.getLetter().compareTo(o2.getLetter());
    }
}
