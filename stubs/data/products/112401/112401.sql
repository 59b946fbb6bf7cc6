PRAGMA user_version = 8;
create table rt_112401 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_112401: base rows at ages 0, 10, 20, 30, 40, 50, 60
insert into rt_112401 values
(0,'0',40,10,60),(0,'1',40,10,58),
(10,'0',40,10,64),(10,'1',40,10,62),
(20,'0',40,10,68),(20,'1',40,10,66),
(30,'0',40,10,72),(30,'1',40,10,70),
(40,'0',40,10,76),(40,'1',40,10,74),
(50,'0',40,10,80),(50,'1',40,10,78),
(60,'0',40,10,84),(60,'1',40,10,82);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_112401
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_112401 l on l.age = a.age / 10 * 10 join rt_112401 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000): the present value at 2.5% of the 10 yearly premiums, rate * sum of 1.025^-k for k = 0..9
insert into rt_112401
with recursive d(k, f, s) as (select 0, 1.0, 0.0 union all select k + 1, f / 1.025, s + f from d where k < 10)
select y.age, y.sex, y.insuyear, 1000, round(y.rate * d.s, 2) from rt_112401 y join d on d.k = 10 where y.payendyear = 10;
create table hl_112401 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, hll real);
-- hl_112401: base rows at age 0 (each line's first and last policy year and those where its step changes)
insert into hl_112401 values
(0,'0',40,10,1,5),(0,'0',40,10,40,200),(0,'0',40,1000,1,5),(0,'0',40,1000,40,200),(0,'1',40,10,1,5),(0,'1',40,10,40,200),(0,'1',40,1000,1,5),(0,'1',40,1000,40,200);
-- policy years between two base rows: a fixed step per policy year
insert into hl_112401
with recursive y(n) as (select 1 union all select n + 1 from y where n < 40)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.hll + (h.hll - l.hll) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from hl_112401 l join hl_112401 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from hl_112401 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the same as at age 0
insert into hl_112401
with recursive a(age) as (select 1 union all select age + 1 from a where age < 60)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, l.hll from a join hl_112401 l on l.age = 0;
create table cv_112401 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, rate real);
-- cv_112401 (payendyear 10): the yearly rate times a factor per policy year that rises by a fixed step:
-- sex '0' 37/72 a year to year 10, then 1/72 a year; sex '1' 3.6/7 a year to year 10, then 0.1/7 a year
insert into cv_112401
with recursive y(n) as (select 1 union all select n + 1 from y where n < 40)
select r.age, r.sex, r.insuyear, r.payendyear, y.n, round(r.rate * case r.sex
    when '0' then (case when y.n <= 10 then 37 * y.n else 360 + y.n end) / 72.0
    else (case when y.n <= 10 then 3.6 * y.n else 35 + 0.1 * y.n end) / 7 end, 2)
from rt_112401 r join y on y.n <= r.insuyear where r.payendyear = 10;
-- 趸交 (payendyear 1000) cash values: year 1 is the 10-year one's times the 趸交 rate over the yearly rate, then a fixed step per policy year
-- up to the 10-year one's at year 10, and from year 10 on the same as the 10-year ones
insert into cv_112401
with recursive y(n) as (select 1 union all select n + 1 from y where n < 9)
select c.age, c.sex, c.insuyear, 1000, y.n, round(c.v + (e.rate - c.v) * (y.n - 1) / 9, 2)
from (select c.age, c.sex, c.insuyear, c.rate * s.rate / r.rate v from cv_112401 c
  join rt_112401 r on r.age = c.age and r.sex = c.sex and r.insuyear = c.insuyear and r.payendyear = 10
  join rt_112401 s on s.age = c.age and s.sex = c.sex and s.insuyear = c.insuyear and s.payendyear = 1000
  where c.payendyear = 10 and c.polyear = 1) c
join cv_112401 e on e.age = c.age and e.sex = c.sex and e.insuyear = c.insuyear and e.payendyear = 10 and e.polyear = 10
join y;
insert into cv_112401 select age, sex, insuyear, 1000, polyear, rate from cv_112401 where payendyear = 10 and polyear >= 10;
create table nsp_112401 (age integer, sex text, getyear integer, insuyear integer, payendyear integer, polyear integer, nsp_rate real);
-- nsp_112401: base rows at age 0 (each line's first and last policy year and those where its step changes)
insert into nsp_112401 values
(0,'0',60,40,10,1,510),(0,'0',60,40,10,40,900),(0,'1',60,40,10,1,510),(0,'1',60,40,10,40,900);
-- policy years between two base rows: a fixed step per policy year
insert into nsp_112401
with recursive y(n) as (select 1 union all select n + 1 from y where n < 40)
select l.age, l.sex, l.getyear, l.insuyear, l.payendyear, y.n, round(l.nsp_rate + (h.nsp_rate - l.nsp_rate) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from nsp_112401 l join nsp_112401 h on h.age = l.age and h.sex = l.sex and h.getyear = l.getyear and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from nsp_112401 x where x.age = l.age and x.sex = l.sex and x.getyear = l.getyear and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the same as at age 0
insert into nsp_112401
with recursive a(age) as (select 1 union all select age + 1 from a where age < 60)
select a.age, l.sex, l.getyear, l.insuyear, l.payendyear, l.polyear, l.nsp_rate from a join nsp_112401 l on l.age = 0;
