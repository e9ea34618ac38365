package com.braneria.bluishwhite.data.bean;

/**
 * Element of JsonOrderInfo.beforeimg/afterimg; no field of it is read.
 */
public class ImgBean {
}
