package android_serialport_api.print_tool;

/**
 * 新安卓主板服务费POS和新手柄POS：新主板的打印机，与新POS一样驱动。
 */
public class SerialNewHandlePortTool extends SerialNewPortTool {
}
