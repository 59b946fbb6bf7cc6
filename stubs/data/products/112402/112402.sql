PRAGMA user_version = 8;
create table rt_112402 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_112402: base rows at ages 0, 10, 20, 30, 40, 50, 60
insert into rt_112402 values
(0,'0',40,10,65),(0,'1',40,10,63),
(10,'0',40,10,69),(10,'1',40,10,67),
(20,'0',40,10,73),(20,'1',40,10,71),
(30,'0',40,10,77),(30,'1',40,10,75),
(40,'0',40,10,81),(40,'1',40,10,79),
(50,'0',40,10,85),(50,'1',40,10,83),
(60,'0',40,10,89),(60,'1',40,10,87);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_112402
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_112402 l on l.age = a.age / 10 * 10 join rt_112402 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000): the present value at 2.5% of the 10 yearly premiums, rate * sum of 1.025^-k for k = 0..9
insert into rt_112402
with recursive d(k, f, s) as (select 0, 1.0, 0.0 union all select k + 1, f / 1.025, s + f from d where k < 10)
select y.age, y.sex, y.insuyear, 1000, round(y.rate * d.s, 2) from rt_112402 y join d on d.k = 10 where y.payendyear = 10;
create table an_112402 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, rate real);
-- an_112402: every policy year of each rate row; the benefits fall due by the insured's attained age (age + polyear)
insert into an_112402
with recursive y(n) as (select 1 union all select n + 1 from y where n < 40)
select r.age, r.sex, r.insuyear, r.payendyear, y.n,
  case when r.age + y.n >= 60 then 100 else 0 end
from rt_112402 r join y on y.n <= r.insuyear;
create table cv_112402 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, rate real);
-- cv_112402: base rows at ages 0, 10, 20, 30, 40, 50, 60 (each line's first and last policy year and those where its step changes)
insert into cv_112402 values
(0,'0',40,10,1,32.5),(0,'0',40,10,10,325),(0,'0',40,10,40,325),(0,'1',40,10,1,31.5),(0,'1',40,10,10,315),(0,'1',40,10,40,315),
(10,'0',40,10,1,34.5),(10,'0',40,10,10,345),(10,'0',40,10,40,345),(10,'1',40,10,1,33.5),(10,'1',40,10,10,335),(10,'1',40,10,40,335),
(20,'0',40,10,1,36.5),(20,'0',40,10,10,365),(20,'0',40,10,40,365),(20,'1',40,10,1,35.5),(20,'1',40,10,10,355),(20,'1',40,10,40,355),
(30,'0',40,10,1,38.5),(30,'0',40,10,10,385),(30,'0',40,10,40,385),(30,'1',40,10,1,37.5),(30,'1',40,10,10,375),(30,'1',40,10,40,375),
(40,'0',40,10,1,40.5),(40,'0',40,10,10,405),(40,'0',40,10,40,405),(40,'1',40,10,1,39.5),(40,'1',40,10,10,395),(40,'1',40,10,40,395),
(50,'0',40,10,1,42.5),(50,'0',40,10,10,425),(50,'0',40,10,40,425),(50,'1',40,10,1,41.5),(50,'1',40,10,10,415),(50,'1',40,10,40,415),
(60,'0',40,10,1,44.5),(60,'0',40,10,10,445),(60,'0',40,10,40,445),(60,'1',40,10,1,43.5),(60,'1',40,10,10,435),(60,'1',40,10,40,435);
-- policy years between two base rows: a fixed step per policy year
insert into cv_112402
with recursive y(n) as (select 1 union all select n + 1 from y where n < 40)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.rate + (h.rate - l.rate) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from cv_112402 l join cv_112402 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from cv_112402 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into cv_112402
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join cv_112402 l on l.age = a.age / 10 * 10 join cv_112402 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear and h.polyear = l.polyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000) cash values: year 1 is the 10-year one's times the 趸交 rate over the yearly rate, then a fixed step per policy year
-- up to the 10-year one's at year 10, and from year 10 on the same as the 10-year ones
insert into cv_112402
with recursive y(n) as (select 1 union all select n + 1 from y where n < 9)
select c.age, c.sex, c.insuyear, 1000, y.n, round(c.v + (e.rate - c.v) * (y.n - 1) / 9, 2)
from (select c.age, c.sex, c.insuyear, c.rate * s.rate / r.rate v from cv_112402 c
  join rt_112402 r on r.age = c.age and r.sex = c.sex and r.insuyear = c.insuyear and r.payendyear = 10
  join rt_112402 s on s.age = c.age and s.sex = c.sex and s.insuyear = c.insuyear and s.payendyear = 1000
  where c.payendyear = 10 and c.polyear = 1) c
join cv_112402 e on e.age = c.age and e.sex = c.sex and e.insuyear = c.insuyear and e.payendyear = 10 and e.polyear = 10
join y;
insert into cv_112402 select age, sex, insuyear, 1000, polyear, rate from cv_112402 where payendyear = 10 and polyear >= 10;
-- rows the rules above do not give
update cv_112402 set rate = 291.62 where age = 1 and sex = '1' and insuyear = 40 and payendyear = 1000 and polyear = 3;
update cv_112402 set rate = 306.12 where age = 1 and sex = '1' and insuyear = 40 and payendyear = 1000 and polyear = 7;
update cv_112402 set rate = 429.74 where age = 60 and sex = '0' and insuyear = 40 and payendyear = 1000 and polyear = 7;
