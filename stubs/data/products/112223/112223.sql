PRAGMA user_version = 8;
create table rt_112223 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_112223: base rows at ages 0, 10, 20, 30, 40, 50, 60
insert into rt_112223 values
(0,'0',20,10,80),(0,'1',20,10,78),
(10,'0',20,10,84),(10,'1',20,10,82),
(20,'0',20,10,88),(20,'1',20,10,86),
(30,'0',20,10,92),(30,'1',20,10,90),
(40,'0',20,10,96),(40,'1',20,10,94),
(50,'0',20,10,100),(50,'1',20,10,98),
(60,'0',20,10,104),(60,'1',20,10,102);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_112223
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_112223 l on l.age = a.age / 10 * 10 join rt_112223 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000): the present value at 2.5% of the 10 yearly premiums, rate * sum of 1.025^-k for k = 0..9
insert into rt_112223
with recursive d(k, f, s) as (select 0, 1.0, 0.0 union all select k + 1, f / 1.025, s + f from d where k < 10)
select y.age, y.sex, y.insuyear, 1000, round(y.rate * d.s, 2) from rt_112223 y join d on d.k = 10 where y.payendyear = 10;
create table sv_112223 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, survive real, birthday real);
-- sv_112223: base rows at age 0 (each line's first and last policy year and those where its step changes)
insert into sv_112223 values
(0,'0',20,10,1,0,0),(0,'0',20,10,4,0,0),(0,'0',20,10,5,50,0),(0,'0',20,10,9,50,0),(0,'0',20,10,10,50,100),(0,'0',20,10,11,50,0),(0,'0',20,10,19,50,0),(0,'0',20,10,20,50,100),
(0,'0',20,1000,1,0,0),(0,'0',20,1000,4,0,0),(0,'0',20,1000,5,50,0),(0,'0',20,1000,9,50,0),(0,'0',20,1000,10,50,100),(0,'0',20,1000,11,50,0),(0,'0',20,1000,19,50,0),(0,'0',20,1000,20,50,100),
(0,'1',20,10,1,0,0),(0,'1',20,10,4,0,0),(0,'1',20,10,5,50,0),(0,'1',20,10,9,50,0),(0,'1',20,10,10,50,100),(0,'1',20,10,11,50,0),(0,'1',20,10,19,50,0),(0,'1',20,10,20,50,100),
(0,'1',20,1000,1,0,0),(0,'1',20,1000,4,0,0),(0,'1',20,1000,5,50,0),(0,'1',20,1000,9,50,0),(0,'1',20,1000,10,50,100),(0,'1',20,1000,11,50,0),(0,'1',20,1000,19,50,0),(0,'1',20,1000,20,50,100);
-- policy years between two base rows: a fixed step per policy year
insert into sv_112223
with recursive y(n) as (select 1 union all select n + 1 from y where n < 20)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.survive + (h.survive - l.survive) * (y.n - l.polyear) / (h.polyear - l.polyear), 2),
  round(l.birthday + (h.birthday - l.birthday) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from sv_112223 l join sv_112223 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from sv_112223 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the same as at age 0
insert into sv_112223
with recursive a(age) as (select 1 union all select age + 1 from a where age < 60)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, l.survive, l.birthday from a join sv_112223 l on l.age = 0;
create table cv_112223 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, rate real);
-- cv_112223: base rows at ages 0, 10, 20, 30, 40, 50, 60 (each line's first and last policy year and those where its step changes)
insert into cv_112223 values
(0,'0',20,10,1,48),(0,'0',20,10,10,480),(0,'0',20,10,20,480),(0,'1',20,10,1,46.8),(0,'1',20,10,10,468),(0,'1',20,10,20,468),
(10,'0',20,10,1,50.4),(10,'0',20,10,10,504),(10,'0',20,10,20,504),(10,'1',20,10,1,49.2),(10,'1',20,10,10,492),(10,'1',20,10,20,492),
(20,'0',20,10,1,52.8),(20,'0',20,10,10,528),(20,'0',20,10,20,528),(20,'1',20,10,1,51.6),(20,'1',20,10,10,516),(20,'1',20,10,20,516),
(30,'0',20,10,1,55.2),(30,'0',20,10,10,552),(30,'0',20,10,20,552),(30,'1',20,10,1,54),(30,'1',20,10,10,540),(30,'1',20,10,20,540),
(40,'0',20,10,1,57.6),(40,'0',20,10,10,576),(40,'0',20,10,20,576),(40,'1',20,10,1,56.4),(40,'1',20,10,10,564),(40,'1',20,10,20,564),
(50,'0',20,10,1,60),(50,'0',20,10,10,600),(50,'0',20,10,20,600),(50,'1',20,10,1,58.8),(50,'1',20,10,10,588),(50,'1',20,10,20,588),
(60,'0',20,10,1,62.4),(60,'0',20,10,10,624),(60,'0',20,10,20,624),(60,'1',20,10,1,61.2),(60,'1',20,10,10,612),(60,'1',20,10,20,612);
-- policy years between two base rows: a fixed step per policy year
insert into cv_112223
with recursive y(n) as (select 1 union all select n + 1 from y where n < 20)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.rate + (h.rate - l.rate) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from cv_112223 l join cv_112223 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from cv_112223 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into cv_112223
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join cv_112223 l on l.age = a.age / 10 * 10 join cv_112223 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear and h.polyear = l.polyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000) cash values: year 1 is the 10-year one's times the 趸交 rate over the yearly rate, then a fixed step per policy year
-- up to the 10-year one's at year 10, and from year 10 on the same as the 10-year ones
insert into cv_112223
with recursive y(n) as (select 1 union all select n + 1 from y where n < 9)
select c.age, c.sex, c.insuyear, 1000, y.n, round(c.v + (e.rate - c.v) * (y.n - 1) / 9, 2)
from (select c.age, c.sex, c.insuyear, c.rate * s.rate / r.rate v from cv_112223 c
  join rt_112223 r on r.age = c.age and r.sex = c.sex and r.insuyear = c.insuyear and r.payendyear = 10
  join rt_112223 s on s.age = c.age and s.sex = c.sex and s.insuyear = c.insuyear and s.payendyear = 1000
  where c.payendyear = 10 and c.polyear = 1) c
join cv_112223 e on e.age = c.age and e.sex = c.sex and e.insuyear = c.insuyear and e.payendyear = 10 and e.polyear = 10
join y;
insert into cv_112223 select age, sex, insuyear, 1000, polyear, rate from cv_112223 where payendyear = 10 and polyear >= 10;
