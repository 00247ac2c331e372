-- Database bycloudcy on the store's SQL Server (table-service mode, reached through jTDS by
-- utils/ServerSqlUtil): the tables and columns the app's SQL Server statements read and write
-- (db/SaleDB, SaleDetailDB, SalePracticeDB, BarCodePayDB, WarnProductDb, save/SaveSaleBillnoData).
-- Rows read with "select *" are mapped onto the beans by column name, so names are kept lower case.
-- The app binds a null String as '': columns it may leave empty that way are varchar.

-- open bills, one per table
create table t_sale_master (
	id int identity(1,1) not null primary key,
	sid int null,
	spid int null,
	billno varchar(30) null,
	localbillno varchar(30) null,
	payid int null,
	tableid int null,
	tableno varchar(30) null,
	uniontableid int null,
	uniontableno varchar(30) null,
	personnum int null,
	operid int null,
	opercode varchar(30) null,
	amt decimal(12,2) null,
	dscamt decimal(12,2) null,
	serviceamt decimal(12,2) null,
	otheramt decimal(12,2) null,
	rramt decimal(12,2) null,
	presentamt decimal(12,2) null,
	addamt decimal(12,2) null,
	deliveramt decimal(12,2) null,
	packageamt decimal(12,2) null,
	togoflag int null,
	togouser varchar(30) null,
	wdate varchar(20) null,
	memberid int null,
	createtime datetime not null default getdate(),
	upflag int null,
	handoverflag int null,
	dscid int null,
	dscoperid int null,
	discount int null,
	suspendflag int null,
	saletype int null,
	takeout int null,
	takeoutorder varchar(50) null,
	thirdorderid varchar(64) null,
	serveid int null,
	hangdishflag int null default 0,
	printcount int null default 0,
	refundbillno varchar(30) null
);

-- dishes of an open bill
create table t_sale_detail (
	id int identity(1,1) not null primary key,
	sid int null,
	spid int null,
	masterid int null,
	orgtableid int null,
	productid int null,
	productname nvarchar(50) null,
	typeid int null,
	unit nvarchar(24) null,
	specid int null default 0,
	qty decimal(10,2) null,
	subqty decimal(10,2) null,
	priceorg decimal(10,2) null,
	price decimal(10,2) null,
	discount decimal(10,2) null,
	disoperid int null,
	amt decimal(10,2) null,
	dscamt decimal(10,2) null,
	otheramt decimal(10,2) null,
	rramt decimal(10,2) null,
	presentamt decimal(10,2) null,
	addamt decimal(10,2) null,
	deliveramt decimal(10,2) null,
	packageamt decimal(10,2) null,
	saleductamt decimal(10,2) null,
	togoductamt decimal(10,2) null,
	suitflag int null,
	suitid int null,
	suitgroupid int null,
	presentoperid int null,
	presenttime varchar(60) null,
	presentflag int null,
	machno varchar(60) null,
	operid int null,
	createtime datetime not null default getdate(),
	cancelid int null,
	canceltime varchar(60) null,
	curflag int null,
	editnumflag int null,
	favourid int null,
	favourflag int null,
	specpriceflag int null,
	dscflag int null,
	sqlflag int null,
	printflag int null,
	originalflag int null,
	promproductid int null,
	promspecid int null,
	promflag int null,
	prombatchno varchar(30) null,
	promusedqty decimal(10,4) null,
	hangdishflag int null,
	hurryflag int null,
	calldishflag int null,
	hangprnflag int null,
	callprnflag int null,
	discountreason nvarchar(30) null,
	presentreason nvarchar(30) null,
	retirereason nvarchar(30) null,
	datatype int null,
	pointflag int null
);

-- practices (cooking notes) of the dishes
create table t_sale_memo (
	id int identity(1,1) not null primary key,
	masterid int null,
	detailid int null,
	productid int null,
	memoid int null,
	memoname nvarchar(50) null,
	itype int null,
	price decimal(10,2) null
);

-- bill number counter per store and till
create table t_sale_billno (
	id int identity(1,1) not null primary key,
	sid int null,
	spid int null,
	machid int null,
	wdate datetime null,
	billno int null
);

-- scan-to-pay records of open bills
create table app_pay_record (
	id int identity(1,1) not null primary key,
	sid int null,
	spid int null,
	masterid int null,
	biztype varchar(20) null,
	tableid int null,
	uniontableid int null,
	uniontableno varchar(30) null,
	sn varchar(64) null,
	clientsn varchar(64) null,
	tradeno varchar(64) null,
	payway varchar(20) null,
	subpayway varchar(20) null,
	totalamount decimal(12,2) null,
	netamount decimal(12,2) null
);

-- stock warning per dish and spec
create table t_product_warn (
	id int identity(1,1) not null primary key,
	sid int null,
	spid int null,
	productid int null,
	specid int null,
	warnqty decimal(10,2) null,
	saleqty decimal(10,2) null,
	updateid int null,
	updatetime datetime null
);
