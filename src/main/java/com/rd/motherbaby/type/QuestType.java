/*
 * Question kinds, each mapped by getStringResId to the string resource shown for it;
 * QuestTypeDeserializer relies on the declaration order.
 */
package com.rd.motherbaby.type;

import com.rd.motherbaby.R;

public enum QuestType {
    /**
     * Index 0 in JSON; Free_Quest is 1 and Directional_Quest is 2.
     */
    Image_Quest,
    Free_Quest,
    Directional_Quest;

    public final int getStringResId() {
        switch (this) {
            case Image_Quest:
                return R.string.image_consultation;
            case Free_Quest:
                return R.string.free_consultation;
            case Directional_Quest:
                return R.string.directional_consultation;
            default:
                return -1;
        }
    }
}
