/*
 * A concrete points list whose refresh-time key is its fully qualified class name.
 */
package com.rd.motherbaby.activity.fragment;

public class JifenFragment extends JifenBaseFragment {

    @Override
    final String getCacheKey() {
        return this.getClass().getName();
    }

}
