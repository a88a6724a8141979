/*
 * Maps drag distance to a damped offset and back, using curves that flatten toward a limit k; the
 * two mappings are inverses.
 */
package com.tornetec.besttimer.pluginwidget.view.refreshlayout;

public class DragDistanceHelper{

    public double getValueX(double viewShowSize,double viewSize,double touchEventMoveDis){
        // With viewShowSize 100 and viewSize 2, k is 200. A drag of 200 maps to 100 through
        // getFormulaY, and getFormulaX maps 100 back to 200.
        double k = viewShowSize*viewSize/(viewSize-1);
        return getFormulaX(k,touchEventMoveDis);
    }

    public double getValueY(double viewShowSize,double viewSize,double eventX){
        double k = viewShowSize*viewSize/(viewSize-1);
        return getFormulaY(k,eventX);
    }

    // inverse of getFormulaY
    private double getFormulaX(double k,double x){
        return x >= 0 ? k*x/(k-x) : k*x/(k+x);
    }

    // damped mapping whose result approaches k (or -k) as y grows
    private double getFormulaY(double k,double y){
        return y >= 0 ? k*y/(k+y) : k*y/(k-y);
    }
}
