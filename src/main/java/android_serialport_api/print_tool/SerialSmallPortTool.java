package android_serialport_api.print_tool;

/**
 * 小票POS（安卓主板服务费）：打印机与普通POS同在/dev/ttyS2。
 */
public class SerialSmallPortTool extends SerialPortTool {
}
