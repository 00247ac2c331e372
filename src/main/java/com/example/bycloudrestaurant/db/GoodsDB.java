/*
 * Stores and reads restaurant products in the SQLite table t_product_info, where each row is keyed
 * by id and grouped by the store id in spid. Writes use either the REPLACE statement in sql, which
 * carries an explicit id, or a plain INSERT that lets the table assign the id. Reads select the
 * columns in queryColums and turn each row into a GoodsBean through getDishes, which reads by
 * position, so the two lists must stay in the same order. Most reads keep only rows with status=1
 * and stopflag=0 and sort codes as numbers. The appupdateflag column moves between values:
 * getAddGoods filters on it, UpdateAppFlag sets it to 0, and updateflag sets it to 2, which hides
 * the row from the first getAllGoods.
 */
package com.example.bycloudrestaurant.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.bean.GoodsBean;
import com.example.bycloudrestaurant.bean.ProductPresentMasterBean;
import com.example.bycloudrestaurant.utils.ArrayUtils;
import com.example.bycloudrestaurant.utils.DLLog;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDB extends SqliteDB {
	/**
	 * Binds every column, id included, by position, so each Object[] passed with it must follow
	 * this column order exactly. REPLACE first deletes any row that has the same id and then
	 * inserts the new one, so saving a product whose id is already stored overwrites that row
	 * instead of failing. updatetime is not listed, so each replaced row gets the column's default
	 * again.
	 */
	static final String sql = "replace into t_product_info (id,spid,code,tm, " +
            "name, ename, spell, typeid,unitname,price1,mprice1, lowflag, serviceflag," +
            "stopflag,dscflag,editnumflag, suitflag, zfflag,curflag,cost,saleducttype, " +
            "saleductamt, togoducttype, togoductamt,operid, imageurl, status,appupdateflag," +
            "servetype,serveamt,sourprice,printflag,salenum,warnqty,saleqty,pointflag) " +
            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	static final String tableName = "t_product_info";
	private SQLiteDatabase db;
	/**
	 * Passed to the base class together with createSql; the base class uses it to manage the
	 * table's schema version.
	 */
	public static final int version = 7;
	public GoodsDB(Context context) {
		super(context, tableName, tableName, createSql, version);
	}

	/**
	 * A single CREATE statement. id is AUTOINCREMENT, so rows inserted without an id get a fresh
	 * one that is never reused. stopflag defaults to 0 and status to 1, so rows that omit them
	 * count as active in the status=1 and stopflag=0 filters.
	 */
	public static final String[] createSql = { 
	        "CREATE TABLE " + tableName 
            + " ("
			+ "id  INTEGER PRIMARY KEY AUTOINCREMENT," 
            + "spid INTEGER  NOT NULL," 
            + "code VARCHAR(10)  NULL," + "tm VARCHAR(20)  NULL," +
            "name NVARCHAR(50)  NULL," 
            + "ename VARCHAR(100)  NULL," 
            + "spell VARCHAR(20)  NULL,"
			+ "typeid INTEGER  NULL," 
            + "unitname VARCHAR(10)  NULL," 
            + "price1 DECIMAL(10, 4)  NULL,"
			+"sourprice DECIMAL(10, 4)  NULL,"
            + "mprice1 DECIMAL(10, 4)  NULL," 
			+"lowflag INTEGER  NULL," 
            + "printflag INTEGER  NULL," 
            + "serviceflag INTEGER  NULL,"
			+"stopflag INTEGER  DEFAULT 0,"+ "dscflag INTEGER  NULL," 
            + "editnumflag INTEGER  NULL," 
            + "suitflag INTEGER  NULL,"
			+"zfflag INTEGER  NULL," 
            + "curflag INTEGER  NULL," + "cost DECIMAL(10, 4)  NULL,"
			+"saleducttype INTEGER  NULL," 
            + "saleductamt DECIMAL(10, 4)  NULL," 
            + "togoducttype INTEGER  NULL,"
			+"togoductamt DECIMAL(10, 4)  NULL," 
            + "operid INTEGER  NULL,"
			+ "updatetime TIMESTAMP DEFAULT 'datetime(''now'', ''localtime'')' NULL," 
            + "imageurl VARCHAR(100)  NULL," 
            + "status INTEGER  DEFAULT 1,"
			+"appupdateflag INTEGER DEFAULT 0,"
			+ "servetype INTEGER DEFAULT 0,"
			+ "serveamt DECIMAL(10, 4)  NULL,"
			+ "salenum INTEGER  DEFAULT 0,"
			+ "warnqty decimal(10, 2) NULL ,"
			+ "saleqty decimal(10, 2) NULL ,"
			+ "pointflag INTEGER  DEFAULT 0);" };

	/**
	 * Order matters: getDishes reads column 0 as id, column 25 as updatetime and column 36 as
	 * pointflag. Adding a column means adding it here and adding a matching read at the same place
	 * in getDishes.
	 */
	final static String[] queryColums = { "id", "spid","code", "tm", "name", "ename",
			"spell", "typeid", "unitname", "price1","mprice1","lowflag","serviceflag","stopflag","dscflag",
			"editnumflag","suitflag","zfflag","curflag","cost","saleducttype","saleductamt","togoducttype","togoductamt","operid","updatetime","imageurl",
			"status","appupdateflag","servetype","serveamt","sourprice","printflag","salenum","warnqty","saleqty","pointflag"};
	/**
	 * Copies the cursor's current row into a new GoodsBean by walking the index i from 0 through
	 * the columns in queryColums order. It does not move the cursor, so callers must position it
	 * first with moveToPosition or moveToNext. status is read as a string even though the column
	 * is an integer, and the column at index 33 (salenum) lands in saleNum.
	 */
	public static GoodsBean getDishes(Cursor cursor) {
		GoodsBean msg = new GoodsBean();
		int i = 0;
		msg.id = cursor.getInt(i++);
		msg.spid = cursor.getInt(i++);
		msg.code = cursor.getString(i++);
		msg.tm = cursor.getString(i++);
		msg.name = cursor.getString(i++);
		msg.ename = cursor.getString(i++);
		msg.spell = cursor.getString(i++);
		msg.typeid = cursor.getInt(i++);
		msg.unitname = cursor.getString(i++);
		msg.price1 = cursor.getDouble(i++);
		msg.mprice1 = cursor.getDouble(i++);
		msg.lowflag = cursor.getInt(i++);
		msg.serviceflag = cursor.getInt(i++);
		msg.stopflag = cursor.getInt(i++);
		msg.dscflag = cursor.getInt(i++);
		msg.editnumflag = cursor.getInt(i++);
		msg.suitflag = cursor.getInt(i++);
		msg.zfflag = cursor.getInt(i++);
		msg.curflag = cursor.getInt(i++);
		msg.cost = cursor.getDouble(i++);
		msg.saleducttype = cursor.getInt(i++);
		msg.saleductamt = cursor.getDouble(i++);
		msg.togoducttype = cursor.getInt(i++);
		msg.togoductamt = cursor.getDouble(i++);
		msg.operid = cursor.getInt(i++);
		msg.updatetime = cursor.getString(i++);
		msg.imageurl = cursor.getString(i++);
		msg.status = cursor.getString(i++);
		msg.appupdateflag = cursor.getInt(i++);
		msg.servetype = cursor.getInt(i++);
		msg.serveamt = cursor.getDouble(i++);
		msg.sourprice = cursor.getDouble(i++);//原价
		msg.printflag = cursor.getInt(i++);
		msg.saleNum = cursor.getInt(i++);
		msg.warnqty = cursor.getDouble(i++);
		msg.saleqty = cursor.getDouble(i++);
		msg.pointflag = cursor.getInt(i++);
		return msg;
	}

    //按appupdateflag查询菜品
    public ArrayList<GoodsBean>  getAddGoods(String parentstoreid, String appupdateflag){
        // Locks on this GoodsDB instance, the same monitor the synchronized methods use, so only
        // one of these calls runs at a time per instance.
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();

            ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
            // Ordering by cast(code as integer) sorts codes as numbers, so "9" comes before "10";
            // with plain text order "10" would come first. A code with no leading digits casts to
            // 0 and sorts ahead of the numbered codes.
            Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and appupdateflag  = ?", new String[] { parentstoreid ,appupdateflag}, null,
                    null, "cast(code as integer) asc");
            int count = cursor.getCount();
            // Every row matching the filter becomes a bean, with no paging, so the list grows with
            // the table.
            for (int i = 0; i < count; i++) {
                if (cursor.moveToPosition(i)) {
                    GoodsBean msg = getDishes(cursor);
                    goodsList.add(msg);
                }
            }
            cursor.close();
            return goodsList;
        }
    }

    //更新appflag状态为更新后的  ==========》 '0'
    public synchronized void UpdateAppFlag(int id, String code){
        SQLiteDatabase connection = getConnection();
         // id is an int, so it is concatenated into the SQL while code stays bound. Every row with
         // the given code gets its primary key rewritten to id. If two rows share that code, or
         // another row already has that id, the update breaks the primary key and execSQL throws.
         String sql_update = "update " + tableName + " set id="+id+",appupdateflag=0 where code=?;";
        connection.execSQL(sql_update, new String[]{code});
        connection.close();

    }

    //更新appflag为'2'
	public synchronized void updateflag(String id){
		SQLiteDatabase sqlite = getConnection();
		// Rows marked 2 here are the ones the first getAllGoods leaves out with appupdateflag !=
		// 2.
		String sql = "update " + tableName + " set appupdateflag = 2 where id = ?";
		sqlite.execSQL(sql, new Object[] {id});
		sqlite.close();
	}

	//更新套餐标志  '1'
	public synchronized void updateSuitFlag(String id){
		SQLiteDatabase sqlite = getConnection();
		// Marks the product as a combo (suitflag 1). getSuitArrayList lists these rows, and
		// getAllGoodsExceptSuitAndPromotion leaves them out.
		String sql = "update " + tableName + " set suitflag = 1 where id = ?";
		sqlite.execSQL(sql, new Object[] {id});
	}

	//更新套餐标志  '0'
	public synchronized void updateNotSuitFlag(String id){
		SQLiteDatabase sqlite = getConnection();
		String sql = "update " + tableName + " set suitflag = 0 where id = ?";
		sqlite.execSQL(sql, new Object[] {id});
	}

	//保存本地菜品，返回新插入的id
	public synchronized String saceLocalGoods(GoodsBean dish){

		// Leaves out id so AUTOINCREMENT assigns it, and leaves out updatetime so it takes the
		// column default. The bound values fill the placeholders in order, and price1 also fills
		// sourprice, so a new product starts with its original price equal to its current price.
		String local_goods = "insert into " + tableName +" (spid,code," +
				"tm, name, ename, spell, " +
				"typeid,unitname,price1,mprice1, " +
				"lowflag, serviceflag,stopflag,dscflag,editnumflag,"
						+ " suitflag, zfflag,curflag,cost," +
		"saleducttype, saleductamt, togoducttype, togoductamt,"
		+ "operid, imageurl, status,appupdateflag,servetype,serveamt," +
				"sourprice,printflag,salenum,warnqty,saleqty,pointflag) " +
				"values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase sqlite = getConnection();
		Object [] ways = {
				dish.spid,
				dish.code,
				dish.tm,
				dish.name,
				dish.ename,
				dish.spell,
				dish.typeid,
				dish.unitname,
				dish.price1,
				dish.mprice1,
				dish.lowflag,
				dish.serviceflag,
				dish.stopflag,
				dish.dscflag,
				dish.editnumflag,
				dish.suitflag,
				dish.zfflag,
				dish.curflag,
				dish.cost,
				dish.saleducttype,
				dish.saleductamt,
				dish.togoducttype,
				dish.togoductamt,
				dish.operid,
				dish.imageurl,
				dish.status,
				dish.appupdateflag,
				dish.servetype,
				dish.serveamt,
				dish.price1,//原价
				dish.printflag,
				dish.saleNum,
				dish.warnqty,
				dish.saleqty,
				dish.pointflag
		};
		// A transaction keeps one connection (the write-ahead log otherwise lends reads another).
		sqlite.beginTransaction();
		sqlite.execSQL(local_goods, ways);

		// last_insert_rowid() gives the id of the insert just made on this connection. Selecting
		// it "from" the table returns that same value once per table row, and moveToFirst reads
		// only the first copy. The insert above guarantees at least one row.
		Cursor cursor = sqlite.rawQuery("select last_insert_rowid() from " + tableName, null);//取最后插入的id
		int id = 0;
		if (cursor.moveToFirst())
		{
			id = cursor.getInt(0);
		}
		cursor.close();
		sqlite.setTransactionSuccessful();
		sqlite.endTransaction();
        // Returned as text, for example "57". If no row could be read, the result is "0".
        return id+"";
	}

    public ArrayList<GoodsBean> queryLikeGoods(String parentstoreid, String info) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();

            ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
			int pageSize = 30;
            int offset = 0;
            // Characters in info such as % or _ also act as LIKE wildcards. The pattern is bound
            // three times, so info "12" matches rows whose code, spell or tm contains 12, such as
            // code "112" or "120". name is not searched.
            String pattern = "%" + info + "%";
            String sql = "select "+ ArrayUtils.join(queryColums,",") +" from " +tableName
                    +" where spid = ? and status=1 and stopflag=0 and (code like ?"
                            +" or spell like ? or tm like ?"
                    +") order by cast(code as integer) asc limit " + pageSize +" offset "+offset;
            Cursor cursor = sqlite.rawQuery(sql, new String[]{parentstoreid, pattern, pattern, pattern});
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                if (cursor.moveToPosition(i)) {
                    GoodsBean msg = getDishes(cursor);
                    goodsList.add(msg);
                }
            }
            cursor.close();
            return goodsList;
        }
    }

	public void saveGoods(List<GoodsBean> parmss) {
		synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            // Every row is written inside one transaction, so the whole list is committed together
            // at setTransactionSuccessful and endTransaction instead of one commit per row.
            sqlite.beginTransaction();
            for(GoodsBean dish:parmss){
                Object[] ways = {
                        dish.id,
                        dish.spid,
                        dish.code,
                        dish.tm,
                        dish.name,
                        dish.ename,
                        dish.spell,
                        dish.typeid,
                        dish.unitname,
                        dish.price1,
                        dish.mprice1,
                        dish.lowflag,
                        dish.serviceflag,
                        dish.stopflag,
                        dish.dscflag,
                        dish.editnumflag,
                        dish.suitflag,
                        dish.zfflag,
                        dish.curflag,
                        dish.cost,
                        dish.saleducttype,
                        dish.saleductamt,
                        dish.togoducttype,
                        dish.togoductamt,
                        dish.operid,
                        dish.imageurl,
                        dish.status,
                        dish.appupdateflag,
                        dish.servetype,
						dish.serveamt,
                        dish.price1,//原价
						dish.printflag,
						dish.saleNum,
						dish.warnqty,
						dish.saleqty,
						dish.pointflag};
                // Uses the REPLACE in sql with the product's own id, so a list from another source
                // can refresh existing rows by id. sourprice again takes price1.
                sqlite.execSQL(sql, ways);
            }
            sqlite.setTransactionSuccessful();
            sqlite.endTransaction();
            sqlite.close();
        }
	}

    public ArrayList<GoodsBean> getSuitGoods(String parentstoreid, String code) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
            // Matches the code exactly and requires status=1, but does not filter on stopflag, so
            // stopped products are still returned. When codes are unique the list holds at most
            // one bean.
            Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and code  = ? and status=1",
                    new String[] { parentstoreid ,code}, null, null, "cast(code as integer) asc");
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                if (cursor.moveToPosition(i)) {
                    GoodsBean msg = getDishes(cursor);
                    goodsList.add(msg);
                }
            }
            cursor.close();
            return goodsList;
        }
    }

	//按名称查询商品
	public ArrayList<GoodsBean> getSuitGoodsByName(String parentstoreid, String name) {
		synchronized (this) {
			SQLiteDatabase sqlite = getConnection();
			ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

			// Exact match on name, not a LIKE search; products with the same name all come back,
			// in numeric code order.
			Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and name  = ? and status=1",
					new String[] { parentstoreid ,name}, null, null, "cast(code as integer) asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (cursor.moveToPosition(i)) {
					GoodsBean msg = getDishes(cursor);
					goodsList.add(msg);
				}
			}
			cursor.close();
			return goodsList;
		}
	}

	public synchronized String getSuitGoodsName(String parentstoreid, String productid) {
		// Filters only on spid and id, so it also returns names of inactive or stopped products.
		// If no row matches, the result is an empty string.
		String sql = "select name from " + tableName + " where spid = ? and id = ?";
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.rawQuery(sql, new String[] { parentstoreid ,productid});
		String name = "";
		if (cursor != null) {
			if (cursor.moveToNext()) {
				name = cursor.getString(0);
				cursor.close();
			}
		}
		cursor.close();
		return name;
	}

	public ArrayList<GoodsBean> getSuitGoodsByProductId(String parentstoreid, String productid) {
		synchronized (this) {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
		// Unlike getSuitGoods this also needs stopflag=0. Since id is the primary key, the list
		// has either zero beans or one.
		Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and id = ? and status=1 and stopflag=0 ",
				new String[]{parentstoreid, productid}, null, null, "cast(code as integer) asc");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				goodsList.add(msg);
			}
		}
		cursor.close();
		return goodsList;
		}

	}

	public synchronized String getSuitGoodsPrice(String parentstoreid, String productid) {
		// Reads the stored original price as text, for example "12.5" for a row saved with price1
		// 12.5 through the REPLACE path. If nothing matches, the result is an empty string.
		String sql = "select sourprice from " + tableName + " where spid = ? and id = ?";
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.rawQuery(sql, new String[] { parentstoreid ,productid});
		String sourprice = "";
		if (cursor != null) {
			if (cursor.moveToNext()) {
				sourprice = cursor.getString(0);
			}
			cursor.close();
		}

		return sourprice;
	}
	
	
	public ArrayList<GoodsBean> getAllGoods(String parentstoreid) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();

            ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

            // Besides active, non-stopped rows for the store, this excludes rows that updateflag
            // marked with appupdateflag 2.
            Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and appupdateflag != 2 and status=1 and stopflag=0 ", new String[] { parentstoreid }, null, null, " cast(code as integer) asc ");
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                if (cursor.moveToPosition(i)) {
                    GoodsBean msg = getDishes(cursor);
                    goodsList.add(msg);
                }

            }
            cursor.close();
            return goodsList;
        }
    }

	//查询非套餐且不在促销中的商品
	public synchronized ArrayList<GoodsBean> getAllGoodsExceptSuitAndPromotion(String parentstoreid) {
			SQLiteDatabase sqlite = getConnection();
			ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
			ProductPromotionMasterDB productPromotionMasterDB = new ProductPromotionMasterDB(context);
			// Loads the promotion entries for the store first; any product whose id equals one of
			// their productid values is left out of the result.
			ArrayList<ProductPresentMasterBean> productPresentMasterBeans  = productPromotionMasterDB.getProductPromotionMaster(parentstoreid);
			Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and appupdateflag != 2 and status=1 and stopflag=0 and suitflag=0", new String[] { parentstoreid }, null, null, " cast(code as integer) asc ");
			int count = cursor.getCount();
			boolean isAdd =true;
			for (int i = 0; i < count; i++) {
				if (cursor.moveToPosition(i)) {
					GoodsBean msg = getDishes(cursor);
					// Compares each product with every promotion entry. For n products and m
					// entries this costs n*m comparisons, and a product is dropped if any entry
					// matches.
					for (ProductPresentMasterBean bean :productPresentMasterBeans){
						if(bean.productid == msg.id){
							isAdd = false;
						}
					}
					if (isAdd){
					goodsList.add(msg);
					}else {
					// Resets the flag after a skipped product so the next row starts out as
					// included.
					isAdd = true;
					}

				}

			}
			cursor.close();
			return goodsList;
	}

	/**
	 * Writes one product with the REPLACE in sql, outside any explicit transaction and without the
	 * instance lock the list version uses.
	 */
	public void saveGoods(GoodsBean dish) {
		SQLiteDatabase sqlite = getConnection();
			Object[] params = { dish.id, dish.spid,dish.code,dish.tm, dish.name, dish.ename,
					dish.spell, dish.typeid,  dish.unitname, dish.price1,
					dish.mprice1, dish.lowflag,dish.serviceflag, dish.stopflag,
					dish.dscflag, dish.editnumflag,dish.suitflag, dish.zfflag,
					dish.curflag,dish.cost, dish.saleducttype,
					dish.saleductamt, dish.togoducttype,dish.togoductamt, dish.operid,
					dish.imageurl, dish.status,
					dish.appupdateflag, dish.servetype, dish.serveamt,dish.price1,//原价
					dish.printflag, dish.saleNum, dish.warnqty, dish.saleqty, dish.pointflag
			};
			sqlite.execSQL(sql, params);
	}

	public ArrayList<GoodsBean> getAllGoods(String parentstoreid, String typeid) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
            Cursor cursor = sqlite.query(tableName, queryColums,
                    "spid = ? and typeid = ? and status=1  and stopflag=0 ", new String[] {parentstoreid ,typeid},
                    null, null, "cast(code as integer) asc");
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                if (cursor.moveToPosition(i)) {
                    GoodsBean msg = getDishes(cursor);
                    goods.add(msg);
                }
            }
            cursor.close();
            return goods;
        }
    }

	//查询临停菜品
	public ArrayList<GoodsBean> getStopGoods(String parentstoreid, String stopflag) {
		synchronized (this) {
			SQLiteDatabase sqlite = getConnection();
			ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
			// The caller picks the stop state, for example "1" for stopped products or "0" for
			// available ones. Only status=1 rows come back.
			Cursor cursor = sqlite.query(tableName, queryColums,
					"spid = ? and stopflag = ? and status=1", new String[] {parentstoreid ,stopflag},
					null, null, "cast(code as integer) asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (cursor.moveToPosition(i)) {
					GoodsBean msg = getDishes(cursor);
					goods.add(msg);
				}
			}
			cursor.close();
			return goods;
		}
	}

	public ArrayList<GoodsBean> getAllGoodsLimit(String parentstoreid, String typeid,int rows) {
        synchronized (this) {
            SQLiteDatabase sqlite = getConnection();
            ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
            Cursor cursor = sqlite.query(tableName, queryColums,
                    "spid = ? and typeid = ? and status=1  and stopflag=0", new String[] {parentstoreid ,typeid},
                    null, null, "cast(code as integer) asc"+" limit "+0+","+rows);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                if (cursor.moveToPosition(i)) {
                    GoodsBean msg = getDishes(cursor);
                    goods.add(msg);
                }
            }
            cursor.close();
            return goods;
        }
    }

	public ArrayList<GoodsBean> getAllGoodsLimit(String parentstoreid, String typeid,int rows,String term,boolean isDesc) {
        synchronized (this) {
			String orderByString = isDesc ? "desc":"asc";
            SQLiteDatabase sqlite = getConnection();
            ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
            Cursor cursor = sqlite.query(tableName, queryColums,
                    "spid = ? and typeid = ? and status=1 and stopflag=0" , new String[] {parentstoreid ,typeid},
                    null, null, " " + term+" "+orderByString+" limit "+0+","+rows);
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                if (cursor.moveToPosition(i)) {
                    GoodsBean msg = getDishes(cursor);
                    goods.add(msg);
                }
            }
            cursor.close();
            return goods;
        }
    }

	public ArrayList<GoodsBean> getAllGoodsLimit(String parentstoreid, int rows) {
        synchronized (this) {
            ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
            // Any exception while opening, querying or mapping is logged to both logs and
            // swallowed. The caller then gets whatever beans were collected before the failure,
            // possibly none.
            try {
                SQLiteDatabase sqlite = getConnection();
                Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and status=1 and stopflag=0", new String[]{parentstoreid}, null, null, " cast(code as integer) asc"+" limit "+0+","+rows);
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    if (cursor.moveToPosition(i)) {
                        GoodsBean msg = getDishes(cursor);
                        goodsList.add(msg);
                    }
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("报错: " + e.getMessage());
                DLLog.i("报错：", e.getMessage());
            }
            return goodsList;
        }
    }

	public ArrayList<GoodsBean> getAllGoodsLimitSaleNumDesc(String parentstoreid, int rows) {
		synchronized (this) {
			SQLiteDatabase sqlite = getConnection();
			ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
			// Best sellers come first. Products with equal salenum fall back to numeric code
			// order, so ties come out in a stable order.
			Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and status=1 and stopflag=0", new String[]{parentstoreid}, null, null, "salenum desc , cast(code as integer) asc"+" limit "+0+","+rows);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (cursor.moveToPosition(i)) {
					GoodsBean msg = getDishes(cursor);
					goodsList.add(msg);
				}
			}
			cursor.close();
			return goodsList;
		}
	}

	public ArrayList<GoodsBean> getAllGoodsInTerm(String parentstoreid,int rows,String term,boolean isDesc) {
		synchronized (this) {
			String orderByString = isDesc ? "desc":"asc";
			SQLiteDatabase sqlite = getConnection();
			ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();
			// Same ORDER BY building as the five-argument getAllGoodsLimit, without the typeid
			// filter; term must be a valid column or expression.
			Cursor cursor = sqlite.query(tableName, queryColums, "spid = ? and status=1 and stopflag=0", new String[]{parentstoreid}, null, null, " " +term +" " +orderByString+" limit "+0+","+rows);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (cursor.moveToPosition(i)) {
					GoodsBean msg = getDishes(cursor);
					goodsList.add(msg);
				}
			}
			cursor.close();
			return goodsList;
		}
	}

	public void delete(String id) {
		SQLiteDatabase sqlite = getConnection();
		// Removes the row outright, unlike updateflag, which only hides it from getAllGoods.
		String sql_del = "delete from " + tableName + " where id = ?";
		sqlite.execSQL(sql_del, new Object[] { id });
		sqlite.close();
	}

	public void deleteDish() {
		SQLiteDatabase sqlite = getConnection();
		// No WHERE clause: this empties the whole table for every store.
		String sql_del = "delete from " + tableName ;
		sqlite.execSQL(sql_del);
	}

	public void delete(List<String> ids ) {
		SQLiteDatabase sqlite = getConnection();
		String sql_del = "delete from " + tableName + " where id =?" ;
		// A null list deletes nothing. Each id runs its own DELETE, and ids with no row are
		// ignored.
		if(ids != null){
			for(int i =0 ;i<ids.size();i++) {
				sqlite.execSQL(sql_del, new Object[] { ids.get(i) });
			}
		}
		sqlite.close();
	}

	public ArrayList<GoodsBean> getSuitArrayList() {
		SQLiteDatabase sqlite = getConnection();
		ArrayList<GoodsBean> suitList = new ArrayList<GoodsBean>();
		// Has no spid filter and no ORDER BY, so combos from every store come back in storage
		// order.
		Cursor cursor = sqlite.query(tableName,queryColums,"suitflag = ? and status=1 and stopflag=0",
				new String[]{"1"},null,null,null);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			if (cursor.moveToPosition(i)) {
				GoodsBean msg = getDishes(cursor);
				suitList.add(msg);
			}
		}
		cursor.close();
		return suitList;
	}

	public GoodsBean getDishInfo(String id,String parentstoreid) {
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.query(tableName, queryColums,
				"id=? and spid=? ", new String[] { id,parentstoreid }, null,
				null, null);
		int count = cursor.getCount();
		GoodsBean msg = null;
		// Returns null when no row matches, so callers must check for null. Only the first row is
		// mapped.
		if (count > 0) {
			if (cursor.moveToPosition(0)) {
				msg = getDishes(cursor);
				cursor.close();
			}
		}
		cursor.close();
		return msg;
	}
	//根据code的到菜品id
	public String getId(String parentstoreid, String code) {
		// Stopped products are ignored. If no row matches the code, the result is an empty string
		// rather than null.
		String sql = "select id from " + tableName + " where spid = ? and code = ? and stopflag=0";
		SQLiteDatabase sqlite = getConnection();
		Cursor cursor = sqlite.rawQuery(sql, new String[] { parentstoreid, code });
		String id = "";
		if (cursor != null) {
			if (cursor.moveToNext()) {
				id = cursor.getString(0);
			}
			cursor.close();
		}

		return id;
	}

	//根据code查找商品
	public GoodsBean getGoodsBean(String code,String parentstoreid) {
			SQLiteDatabase sqlite = getConnection();
			// Skips stopped rows and has no ORDER BY, so if several active rows share the code,
			// the first one SQLite returns is used. Returns null when nothing matches.
			Cursor cursor = sqlite.query(tableName, queryColums,
					"code=? and spid=? and stopflag=0", new String[] { code, parentstoreid }, null,
					null, null);
			int count = cursor.getCount();
			GoodsBean msg = null;
			if (count > 0) {
				if (cursor.moveToPosition(0)) {
					msg = getDishes(cursor);
				}
			}
			cursor.close();
			return msg;

	}

}
