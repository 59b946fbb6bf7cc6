PRAGMA user_version = 8;
create table rt_112213 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_112213: base rows at ages 0, 10, 20, 30, 40, 50, 60
insert into rt_112213 values
(0,'0',10,10,90),(0,'0',10,1000,807.36),(0,'0',20,10,90),(0,'0',20,1000,807.36),(0,'1',10,10,88),(0,'1',10,1000,789.42),(0,'1',20,10,88),(0,'1',20,1000,789.42),
(10,'0',10,10,94),(10,'0',10,1000,843.25),(10,'0',20,10,94),(10,'0',20,1000,843.25),(10,'1',10,10,92),(10,'1',10,1000,825.31),(10,'1',20,10,92),(10,'1',20,1000,825.31),
(20,'0',10,10,98),(20,'0',10,1000,879.14),(20,'0',20,10,98),(20,'0',20,1000,879.14),(20,'1',10,10,96),(20,'1',10,1000,861.2),(20,'1',20,10,96),(20,'1',20,1000,861.2),
(30,'0',10,10,102),(30,'0',10,1000,915.03),(30,'0',20,10,102),(30,'0',20,1000,915.03),(30,'1',10,10,100),(30,'1',10,1000,897.09),(30,'1',20,10,100),(30,'1',20,1000,897.09),
(40,'0',10,10,106),(40,'0',10,1000,950.91),(40,'0',20,10,106),(40,'0',20,1000,950.91),(40,'1',10,10,104),(40,'1',10,1000,932.97),(40,'1',20,10,104),(40,'1',20,1000,932.97),
(50,'0',10,10,110),(50,'0',10,1000,986.79),(50,'0',20,10,110),(50,'0',20,1000,986.79),(50,'1',10,10,108),(50,'1',10,1000,968.85),(50,'1',20,10,108),(50,'1',20,1000,968.85),
(60,'0',10,10,114),(60,'0',10,1000,1022.67),(60,'0',20,10,114),(60,'0',20,1000,1022.67),(60,'1',10,10,112),(60,'1',10,1000,1004.73),(60,'1',20,10,112),(60,'1',20,1000,1004.73);
-- rows the straight line between the base rows does not give
insert into rt_112213 values
(15,'1',10,1000,843.26),(15,'1',20,1000,843.26);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_112213
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_112213 l on l.age = a.age / 10 * 10 join rt_112213 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0
  and not exists (select 1 from rt_112213 x where x.age = a.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear);
create table hl_112213 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, hll real, hlm real, hlh real);
-- hl_112213: base rows at age 0 (each line's first and last policy year and those where its step changes)
insert into hl_112213 values
(0,'0',10,10,1,10,15,20),(0,'0',10,10,10,100,150,200),(0,'0',10,1000,1,10,15,20),(0,'0',10,1000,10,100,150,200),(0,'0',20,10,1,10,15,20),(0,'0',20,10,20,200,300,400),(0,'0',20,1000,1,10,15,20),(0,'0',20,1000,20,200,300,400),
(0,'1',10,10,1,10,15,20),(0,'1',10,10,10,100,150,200),(0,'1',10,1000,1,10,15,20),(0,'1',10,1000,10,100,150,200),(0,'1',20,10,1,10,15,20),(0,'1',20,10,20,200,300,400),(0,'1',20,1000,1,10,15,20),(0,'1',20,1000,20,200,300,400);
-- policy years between two base rows: a fixed step per policy year
insert into hl_112213
with recursive y(n) as (select 1 union all select n + 1 from y where n < 20)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.hll + (h.hll - l.hll) * (y.n - l.polyear) / (h.polyear - l.polyear), 2),
  round(l.hlm + (h.hlm - l.hlm) * (y.n - l.polyear) / (h.polyear - l.polyear), 2),
  round(l.hlh + (h.hlh - l.hlh) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from hl_112213 l join hl_112213 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from hl_112213 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the same as at age 0
insert into hl_112213
with recursive a(age) as (select 1 union all select age + 1 from a where age < 60)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, l.hll, l.hlm, l.hlh from a join hl_112213 l on l.age = 0;
create table nsp_112213 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, nsp_rate real);
-- nsp_112213: base rows at age 0 (each line's first and last policy year and those where its step changes)
insert into nsp_112213 values
(0,'0',10,10,1,905),(0,'0',10,10,10,950),(0,'0',20,10,1,905),(0,'0',20,10,20,1000),(0,'1',10,10,1,905),(0,'1',10,10,10,950),(0,'1',20,10,1,905),(0,'1',20,10,20,1000);
-- policy years between two base rows: a fixed step per policy year
insert into nsp_112213
with recursive y(n) as (select 1 union all select n + 1 from y where n < 20)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.nsp_rate + (h.nsp_rate - l.nsp_rate) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from nsp_112213 l join nsp_112213 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from nsp_112213 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the same as at age 0
insert into nsp_112213
with recursive a(age) as (select 1 union all select age + 1 from a where age < 60)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, l.nsp_rate from a join nsp_112213 l on l.age = 0;
