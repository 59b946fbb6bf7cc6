PRAGMA user_version = 8;
create table rt_111401 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_111401: base rows at ages 0, 10, 20, 30, 40, 50, 60
insert into rt_111401 values
(0,'0',20,10,50),(0,'1',20,10,48),
(10,'0',20,10,54),(10,'1',20,10,52),
(20,'0',20,10,58),(20,'1',20,10,56),
(30,'0',20,10,62),(30,'1',20,10,60),
(40,'0',20,10,66),(40,'1',20,10,64),
(50,'0',20,10,70),(50,'1',20,10,68),
(60,'0',20,10,74),(60,'1',20,10,72);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_111401
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_111401 l on l.age = a.age / 10 * 10 join rt_111401 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000): the present value at 2.5% of the 10 yearly premiums, rate * sum of 1.025^-k for k = 0..9
insert into rt_111401
with recursive d(k, f, s) as (select 0, 1.0, 0.0 union all select k + 1, f / 1.025, s + f from d where k < 10)
select y.age, y.sex, y.insuyear, 1000, round(y.rate * d.s, 2) from rt_111401 y join d on d.k = 10 where y.payendyear = 10;
create table an_111401 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, rate real);
-- an_111401: base rows at age 0 (each line's first and last policy year and those where its step changes)
insert into an_111401 values
(0,'0',20,10,1,0),(0,'0',20,10,9,0),(0,'0',20,10,10,80),(0,'0',20,10,20,80),(0,'0',20,1000,1,0),(0,'0',20,1000,9,0),(0,'0',20,1000,10,80),(0,'0',20,1000,20,80),
(0,'1',20,10,1,0),(0,'1',20,10,9,0),(0,'1',20,10,10,80),(0,'1',20,10,20,80),(0,'1',20,1000,1,0),(0,'1',20,1000,9,0),(0,'1',20,1000,10,80),(0,'1',20,1000,20,80);
-- policy years between two base rows: a fixed step per policy year
insert into an_111401
with recursive y(n) as (select 1 union all select n + 1 from y where n < 20)
select l.age, l.sex, l.insuyear, l.payendyear, y.n, round(l.rate + (h.rate - l.rate) * (y.n - l.polyear) / (h.polyear - l.polyear), 2)
from an_111401 l join an_111401 h on h.age = l.age and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
  and h.polyear = (select min(x.polyear) from an_111401 x where x.age = l.age and x.sex = l.sex and x.insuyear = l.insuyear and x.payendyear = l.payendyear and x.polyear > l.polyear)
join y on y.n > l.polyear and y.n < h.polyear;
-- the other ages: the same as at age 0
insert into an_111401
with recursive a(age) as (select 1 union all select age + 1 from a where age < 60)
select a.age, l.sex, l.insuyear, l.payendyear, l.polyear, l.rate from a join an_111401 l on l.age = 0;
