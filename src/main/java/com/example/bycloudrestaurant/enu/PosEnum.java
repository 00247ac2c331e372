/*
 * Each state overrides getTips with a fixed message. Only PICKGOODS also overrides
 * getTips(String), which formats its argument into the %s pattern; the other states return null
 * from that overload.
 */
package com.example.bycloudrestaurant.enu;

public enum PosEnum{
	
	CASHIER{
		@Override
		public String getTips() {
			return "进入收银状态";
		}
	}, 
	PICKGOODS{
		@Override
		public String getTips() {
			return "选择商品 :【%s】";
		}
		
		public String getTips(String msg) {
			return String.format(getTips(), msg);
		};
	}, 
	REJECT{
		@Override
		public String getTips() {
			return "退货";
		}
	},
	INIT{
		@Override
		public String getTips() {
			return "欢迎使用云餐饮";
		}
	};

	public String getTips(){
		return null;
	}
	
	public String getTips(String msg){
		return null;
	}
}
