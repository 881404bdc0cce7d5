// Stand-in for AndroidPicker's WheelFormatter.
package com.github.gzuliyujiang.wheelview.contract;

public interface WheelFormatter {

    String formatItem(Object item);
}
