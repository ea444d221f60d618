package com.belsavan.daemon;

public final class R {
  public static final class attr {
    public static final int SpinKitViewStyle = 0x7f040000;
    public static final int SpinKit_Color = 0x7f040001;
    public static final int SpinKit_Style = 0x7f040002;
  }
  public static final class id {
    public static final int ChasingDots = 0x7f090003;
    public static final int Circle = 0x7f090004;
    public static final int CubeGrid = 0x7f090005;
    public static final int DoubleBounce = 0x7f090006;
    public static final int FadingCircle = 0x7f090008;
    public static final int FoldingCube = 0x7f090009;
    public static final int MultiplePulse = 0x7f09000b;
    public static final int MultiplePulseRing = 0x7f09000c;
    public static final int Pulse = 0x7f09000d;
    public static final int PulseRing = 0x7f09000e;
    public static final int RotatingCircle = 0x7f09000f;
    public static final int RotatingPlane = 0x7f090010;
    public static final int ThreeBounce = 0x7f090013;
    public static final int WanderingCubes = 0x7f090014;
    public static final int Wave = 0x7f090015;
  }
  public static final class styleable {
    public static final int[] SpinKitView = { 0x7f040001, 0x7f040002 };
    public static final int SpinKitView_SpinKit_Color = 0;
    public static final int SpinKitView_SpinKit_Style = 1;
  }
  public static final class style {
    public static final int SpinKitView = 0x7f0f00e4;
    public static final int SpinKitView_ChasingDots = 0x7f0f00e5;
    public static final int SpinKitView_Circle = 0x7f0f00e6;
    public static final int SpinKitView_CubeGrid = 0x7f0f00e7;
    public static final int SpinKitView_DoubleBounce = 0x7f0f00e8;
    public static final int SpinKitView_FadingCircle = 0x7f0f00e9;
    public static final int SpinKitView_FoldingCube = 0x7f0f00ea;
    public static final int SpinKitView_Large = 0x7f0f00eb;
    public static final int SpinKitView_Large_ChasingDots = 0x7f0f00ec;
    public static final int SpinKitView_Large_Circle = 0x7f0f00ed;
    public static final int SpinKitView_Large_CubeGrid = 0x7f0f00ee;
    public static final int SpinKitView_Large_DoubleBounce = 0x7f0f00ef;
    public static final int SpinKitView_Large_FadingCircle = 0x7f0f00f0;
    public static final int SpinKitView_Large_FoldingCube = 0x7f0f00f1;
    public static final int SpinKitView_Large_MultiplePulse = 0x7f0f00f2;
    public static final int SpinKitView_Large_MultiplePulseRing = 0x7f0f00f3;
    public static final int SpinKitView_Large_Pulse = 0x7f0f00f4;
    public static final int SpinKitView_Large_PulseRing = 0x7f0f00f5;
    public static final int SpinKitView_Large_RotatingCircle = 0x7f0f00f6;
    public static final int SpinKitView_Large_RotatingPlane = 0x7f0f00f7;
    public static final int SpinKitView_Large_ThreeBounce = 0x7f0f00f8;
    public static final int SpinKitView_Large_WanderingCubes = 0x7f0f00f9;
    public static final int SpinKitView_Large_Wave = 0x7f0f00fa;
    public static final int SpinKitView_MultiplePulse = 0x7f0f00fb;
    public static final int SpinKitView_MultiplePulseRing = 0x7f0f00fc;
    public static final int SpinKitView_Pulse = 0x7f0f00fd;
    public static final int SpinKitView_PulseRing = 0x7f0f00fe;
    public static final int SpinKitView_RotatingCircle = 0x7f0f00ff;
    public static final int SpinKitView_RotatingPlane = 0x7f0f0100;
    public static final int SpinKitView_Small = 0x7f0f0101;
    public static final int SpinKitView_Small_ChasingDots = 0x7f0f0102;
    public static final int SpinKitView_Small_Circle = 0x7f0f0103;
    public static final int SpinKitView_Small_CubeGrid = 0x7f0f0104;
    public static final int SpinKitView_Small_DoubleBounce = 0x7f0f0105;
    public static final int SpinKitView_Small_FadingCircle = 0x7f0f0106;
    public static final int SpinKitView_Small_FoldingCube = 0x7f0f0107;
    public static final int SpinKitView_Small_MultiplePulse = 0x7f0f0108;
    public static final int SpinKitView_Small_MultiplePulseRing = 0x7f0f0109;
    public static final int SpinKitView_Small_Pulse = 0x7f0f010a;
    public static final int SpinKitView_Small_PulseRing = 0x7f0f010b;
    public static final int SpinKitView_Small_RotatingCircle = 0x7f0f010c;
    public static final int SpinKitView_Small_RotatingPlane = 0x7f0f010d;
    public static final int SpinKitView_Small_ThreeBounce = 0x7f0f010e;
    public static final int SpinKitView_Small_WanderingCubes = 0x7f0f010f;
    public static final int SpinKitView_Small_Wave = 0x7f0f0110;
    public static final int SpinKitView_ThreeBounce = 0x7f0f0111;
    public static final int SpinKitView_WanderingCubes = 0x7f0f0112;
    public static final int SpinKitView_Wave = 0x7f0f0113;
  }
}
