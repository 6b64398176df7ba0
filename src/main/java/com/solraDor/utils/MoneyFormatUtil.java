package com.solraDor.utils;

public class MoneyFormatUtil {
	public static  String formatCurrencyChinese (double d){

		double minimum = 0.0;
		//上限约十万亿
		double maximum =9.99999999999999E12;

		String c = "零壹贰叁肆伍陆柒捌玖";
		String u = "万千佰拾亿千佰拾万千佰拾元角分";
		String v;
		if (d < minimum || d > maximum)
			v = "请输入小于1000亿元以下金额！";
		else {
			// Works in whole cents. 1001 becomes 100100, and its last digit lines up with 分. Zeros
			// outside 亿/万/元 are dropped, with one 零 before the next nonzero digit, which gives
			// 壹千零壹元整; a whole group of zeros also gives one, as in 壹亿零壹千元整.
			long cents = Math.round(100 * d); // 第一步，转化成分。

			if (0 == cents) {          //如果为0，返回'零元整'
				return "零元整";
			}
			v = cents + "";
			int i, k, len, n;
			k = v.length();
			i = u.length() - k; // 末位数字对齐到单位"分"
			String temp = "";
			for (n = 0, len = 0; n < k; n++) {
				int j;
				j = v.charAt(n) - '0'; // 逐一取出小写数字。
				if (j == 0) {
					len = 1;
					// 亿、万、元位即使为0也要保留单位
					if (u.charAt(i + n) == '亿' || u.charAt(i + n) == '万' || u.charAt(i + n) == '元') {
						temp = temp + u.charAt(i + n);
						// 整节为0（"亿万"、"万亿"）时，零留给下一个非零数字
						len = temp.endsWith("亿万") || temp.endsWith("万亿") ? 1 : 0;
					}
				} else {
				    if (len==1){//填0
				        temp = temp + "零";
                        len=0;
                    }
					temp = temp+ c.charAt(j) + u.charAt(i + n);
				}
			}

			if (!temp.endsWith("分")) {
				temp = temp + "整";
			}
			v = temp;

			//将"亿万"替换成"亿"
			v = v.replaceAll("亿万","亿");
		}
		return v;
	}
}
