package com.renrotro.mengyao.utils;

import com.google.gson.reflect.TypeToken;
import com.renrotro.mengyao.model.CouponBean;

import java.util.List;

/** 用来处理优惠券的列表，并通过Gson转化成JavaBean */
@SuppressWarnings("serial")
final class CouponListTypeToken extends TypeToken<List<CouponBean>> {
}
