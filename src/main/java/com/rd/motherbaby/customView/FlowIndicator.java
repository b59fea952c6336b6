package com.rd.motherbaby.customView;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{

    public void setViewFlow(ViewFlow view);
    /**
     * Receives the new and previous horizontal and vertical scroll positions.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
