PRAGMA user_version = 8;
create table rt_112102 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_112102: base rows at ages 0, 10, 20, 30, 40, 50, 60
insert into rt_112102 values
(0,'0',20,10,40),(0,'0',20,20,35),(0,'1',20,10,38),(0,'1',20,20,33),
(10,'0',20,10,44),(10,'0',20,20,39),(10,'1',20,10,42),(10,'1',20,20,37),
(20,'0',20,10,48),(20,'0',20,20,43),(20,'1',20,10,46),(20,'1',20,20,41),
(30,'0',20,10,52),(30,'0',20,20,47),(30,'1',20,10,50),(30,'1',20,20,45),
(40,'0',20,10,56),(40,'0',20,20,51),(40,'1',20,10,54),(40,'1',20,20,49),
(50,'0',20,10,60),(50,'0',20,20,55),(50,'1',20,10,58),(50,'1',20,20,53),
(60,'0',20,10,64),(60,'0',20,20,59),(60,'1',20,10,62),(60,'1',20,20,57);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_112102
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_112102 l on l.age = a.age / 10 * 10 join rt_112102 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000): the present value at 2.5% of the 10 yearly premiums, rate * sum of 1.025^-k for k = 0..9
insert into rt_112102
with recursive d(k, f, s) as (select 0, 1.0, 0.0 union all select k + 1, f / 1.025, s + f from d where k < 10)
select y.age, y.sex, y.insuyear, 1000, round(y.rate * d.s, 2) from rt_112102 y join d on d.k = 10 where y.payendyear = 10;
create table cv_112102 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, rate real);
-- cv_112102: base rows at ages 0, 10, 20, 30, 40, 50, 60 (each line's first and last policy year and those where its step changes)
insert into cv_112102 values
(0,'0',20,10,1,31),(0,'0',20,10,10,310),(0,'0',20,10,20,340),(0,'0',20,20,1,27.5),(0,'0',20,20,20,550),(0,'1',20,10,1,29.6),(0,'1',20,10,10,296),(0,'1',20,10,20,326),
(0,'1',20,20,1,26.1),(0,'1',20,20,20,522),
(10,'0',20,10,1,33.8),(10,'0',20,10,10,338),(10,'0',20,10,20,368),(10,'0',20,20,1,30.3),(10,'0',20,20,20,606),(10,'1',20,10,1,32.4),(10,'1',20,10,10,324),(10,'1',20,10,20,354),
(10,'1',20,20,1,28.9),(10,'1',20,20,20,578),
(20,'0',20,10,1,36.6),(20,'0',20,10,10,366),(20,'0',20,10,20,396),(20,'0',20,20,1,33.1),(20,'0',20,20,20,662),(20,'1',20,10,1,35.2),(20,'1',20,10,10,352),(20,'1',20,10,20,382),
(20,'1',20,20,1,31.7),(20,'1',20,20,20,634),
(30,'0',20,10,1,39.4),(30,'0',20,10,10,394),(30,'0',20,10,20,424),(30,'0',20,20,1,35.9),(30,'0',20,20,20,718),(30,'1',20,10,1,38),(30,'1',20,10,10,380),(30,'1',20,10,20,410),
(30,'1',20,20,1,34.5),(30,'1',20,20,20,690),
(40,'0',20,10,1,42.2),(40,'0',20,10,10,422),(40,'0',20,10,20,452),(40,'0',20,20,1,38.7),(40,'0',20,20,20,774),(40,'1',20,10,1,40.8),(40,'1',20,10,10,408),(40,'1',20,10,20,438),
(40,'1',20,20,1,37.3),(40,'1',20,20,20,746),
(50,'0',20,10,1,45),(50,'0',20,10,10,450),(50,'0',20,10,20,480),(50,'0',20,20,1,41.5),(50,'0',20,20,20,830),(50,'1',20,10,1,43.6),(50,'1',20,10,10,436),(50,'1',20,10,20,466),
(50,'1',20,20,1,40.1),(50,'1',20,20,20,802),
(60,'0',20,10,1,47.8),(60,'0',20,10,10,478),(60,'0',20,10,20,508),(60,'0',20,20,1,44.3),(60,'0',20,20,20,886),(60,'1',20,10,1,46.4),(60,'1',20,10,10,464),(60,'1',20,10,20,494),
(60,'1',20,20,1,42.9),(60,'1',20,20,20,858);
-- policy years between two base rows: a fixed step per policy year
insert into cv_112102
with recursive y(n) as (select 1 union all select n + 1 from y where n < 20)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.rate + (h.rate - l.rate) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from cv_112102 l join cv_112102 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from cv_112102 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into cv_112102
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join cv_112102 l on l.age = a.age / 10 * 10 join cv_112102 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear and h.polyear = l.polyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000) cash values: year 1 is the 10-year one's times the 趸交 rate over the yearly rate, then a fixed step per policy year
-- up to the 10-year one's at year 10, and from year 10 on the same as the 10-year ones
insert into cv_112102
with recursive y(n) as (select 1 union all select n + 1 from y where n < 9)
select c.age, c.sex, c.insuyear, 1000, y.n, round(c.v + (e.rate - c.v) * (y.n - 1) / 9, 2)
from (select c.age, c.sex, c.insuyear, c.rate * s.rate / r.rate v from cv_112102 c
  join rt_112102 r on r.age = c.age and r.sex = c.sex and r.insuyear = c.insuyear and r.payendyear = 10
  join rt_112102 s on s.age = c.age and s.sex = c.sex and s.insuyear = c.insuyear and s.payendyear = 1000
  where c.payendyear = 10 and c.polyear = 1) c
join cv_112102 e on e.age = c.age and e.sex = c.sex and e.insuyear = c.insuyear and e.payendyear = 10 and e.polyear = 10
join y;
insert into cv_112102 select age, sex, insuyear, 1000, polyear, rate from cv_112102 where payendyear = 10 and polyear >= 10;
-- rows the rules above do not give
update cv_112102 set rate = 419.12 where age = 50 and sex = '0' and insuyear = 20 and payendyear = 1000 and polyear = 4;
update cv_112102 set rate = 419.12 where age = 55 and sex = '1' and insuyear = 20 and payendyear = 1000 and polyear = 4;
create table hl_112102 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, hll real, hlm real, hlh real);
-- hl_112102: base rows at age 0 (each line's first and last policy year and those where its step changes)
insert into hl_112102 values
(0,'0',20,10,1,1.1,2.2,3.3),(0,'0',20,10,20,3,6,9),(0,'0',20,20,1,1.1,2.2,3.3),(0,'0',20,20,20,3,6,9),(0,'0',20,1000,1,1.1,2.2,3.3),(0,'0',20,1000,20,3,6,9),(0,'1',20,10,1,1.1,2.2,3.3),(0,'1',20,10,20,3,6,9),
(0,'1',20,20,1,1.1,2.2,3.3),(0,'1',20,20,20,3,6,9),(0,'1',20,1000,1,1.1,2.2,3.3),(0,'1',20,1000,20,3,6,9);
-- policy years between two base rows: a fixed step per policy year
insert into hl_112102
with recursive y(n) as (select 1 union all select n + 1 from y where n < 20)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.hll + (h.hll - l.hll) * (y.n - l.polyear) / (h.polyear - l.polyear), 2),
  round(l.hlm + (h.hlm - l.hlm) * (y.n - l.polyear) / (h.polyear - l.polyear), 2),
  round(l.hlh + (h.hlh - l.hlh) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from hl_112102 l join hl_112102 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from hl_112102 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the same as at age 0
insert into hl_112102
with recursive a(age) as (select 1 union all select age + 1 from a where age < 60)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, l.hll, l.hlm, l.hlh from a join hl_112102 l on l.age = 0;
