/*
 * Sorts the given list in place with LetterComparator and returns that same list object, not a
 * copy.
 */
package aldafen.com.cangshu.utils;

import java.util.Collections;
import java.util.List;

import aldafen.com.cangshu.bean.ClassStudent;

public class SqueueStudent {
    public static List<ClassStudent> sortByLetter(List<ClassStudent> list) {
        Collections.sort(list, new LetterComparator());
        return list;
    }
}
